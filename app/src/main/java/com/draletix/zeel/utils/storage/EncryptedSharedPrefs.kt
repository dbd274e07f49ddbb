/*
 * Reads and writes strings, booleans and comma-joined lists in one encrypted preferences file
 * named "users". Each helper opens that store through getSharedPref, which loads or creates the
 * default master key with the AES256_GCM scheme and encrypts keys with AES256-SIV and values with
 * AES256-GCM. Writes use apply, so they are queued asynchronously. Every helper except
 * getSharedPref is @Composable, so it can only be called from composable code.
 */
package com.draletix.zeel.utils.storage

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import androidx.compose.runtime.Composable

@Composable
fun clearSecureData(context: Context) {
    val sharedPrefs = getSharedPref(context)
    // Putting null for a key removes it, so getSecureData(context, "userToken") then returns null.
    sharedPrefs.edit().putString("userToken",null).apply()  // Remove the stored user token
}
@Composable
fun saveSecureData(context: Context, key: String,value:String?) {
    val sharedPrefs = getSharedPref(context)
    sharedPrefs.edit().putString(key,value).apply()  // Save data securely
}
@Composable
fun getSecureData(context: Context,key: String):String? {
    val sharedPrefs = getSharedPref(context)
    return sharedPrefs.getString(key,null)
}

@Composable
fun saveSecureDataBool(context: Context, key: String,value:Boolean) {
    val sharedPrefs = getSharedPref(context)
    sharedPrefs.edit().putBoolean(key,value).apply()  // Save data securely
}
@Composable
fun getSecureDataBool(context: Context,key: String):Boolean {
    val sharedPrefs = getSharedPref(context)
    // A missing key reads as false, the same as a stored false.
    return sharedPrefs.getBoolean(key,false)
}

fun getSharedPref(context: Context):SharedPreferences{
    // The default alias gives the same key on every call, so values written earlier stay readable.
    val masterKey = MasterKey.Builder(context, MasterKey.DEFAULT_MASTER_KEY_ALIAS)
        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        .build()
    return EncryptedSharedPreferences.create(
        context,
        "users",  // Filename of the encrypted SharedPreferences
        masterKey,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )
}
@Composable
fun saveCategories(context: Context, key: String,values:List<String>?) {
    val sharedPrefs = getSharedPref(context)
    // For example, ["a","b"] is stored as "a,b", an empty list as "", and a null list removes the
    // key.
    val serializedCategories = values?.joinToString(",")
    sharedPrefs.edit().putString(key,serializedCategories).apply()  // Save data securely
}
@Composable
fun getCategories(context: Context):String{
    val sharedPrefs = getSharedPref(context)
    // Reads only the fixed key "all_categories" and gives "" when it is absent.
    return sharedPrefs.getString("all_categories","") ?: ""
}
