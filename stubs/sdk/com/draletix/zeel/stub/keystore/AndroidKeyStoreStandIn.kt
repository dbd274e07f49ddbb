// Stand-in for the device's Android Keystore (the "AndroidKeyStore" JCA provider), written for this project
// from the calls of androidx.security's MasterKey and Tink; not the platform's code.
package com.draletix.zeel.stub.keystore

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * An in-memory keystore of AES keys (made by its KeyGenerator from a KeyGenParameterSpec) that the
 * JDK's AES/GCM cipher uses, for EncryptedSharedPreferences under Robolectric, which has no keystore.
 */
object AndroidKeyStoreStandIn {
    private const val NAME = "AndroidKeyStore"
    /**
     * Keys live only in this map and are gone when the process ends, unlike Android's keystore,
     * which keeps them across restarts.
     */
    private val keys = HashMap<String, Key>()

    /** Adds the provider unless one named AndroidKeyStore is there (a stand-in of another class loader is replaced). */
    @JvmStatic
    fun install() {
        val current = Security.getProvider(NAME)
        if (current is StandInProvider || current != null && current.javaClass.name != StandInProvider::class.java.name) return
        Security.removeProvider(NAME)
        Security.addProvider(StandInProvider())
    }

    class StandInProvider : Provider(NAME, 1.0, "Android Keystore stand-in") {
        init {
            put("KeyStore.$NAME", Store::class.java.name)
            put("KeyGenerator.AES", AesGenerator::class.java.name)
        }
    }

    class AesGenerator : KeyGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null
        private var random = SecureRandom()

        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            spec = params as KeyGenParameterSpec
            random?.let { this.random = it }
        }

        override fun engineInit(random: SecureRandom?) = throw UnsupportedOperationException("needs a KeyGenParameterSpec")

        override fun engineInit(keysize: Int, random: SecureRandom?) = throw UnsupportedOperationException("needs a KeyGenParameterSpec")

        /** A new key of the spec's size, kept under the spec's alias. */
        override fun engineGenerateKey(): SecretKey {
            val spec = spec ?: throw IllegalStateException("not initialized")
            // The spec's purposes, block modes and padding are not enforced and the key's bytes
            // are readable, unlike an Android Keystore key, whose getEncoded gives null.
            val key = SecretKeySpec(ByteArray(spec.keySize / 8).also(random::nextBytes), "AES")
            synchronized(keys) { keys[spec.keystoreAlias] = key }
            return key
        }
    }

    class Store : KeyStoreSpi() {
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}

        override fun engineGetKey(alias: String, password: CharArray?): Key? = synchronized(keys) { keys[alias] }

        override fun engineContainsAlias(alias: String) = synchronized(keys) { alias in keys }

        override fun engineIsKeyEntry(alias: String) = engineContainsAlias(alias)

        override fun engineDeleteEntry(alias: String) {
            synchronized(keys) { keys.remove(alias) }
        }

        override fun engineAliases(): Enumeration<String> = synchronized(keys) { Collections.enumeration(keys.keys.toList()) }

        override fun engineSize() = synchronized(keys) { keys.size }

        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<Certificate>?) {
            synchronized(keys) { keys[alias] = key }
        }

        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<Certificate>?) =
            throw UnsupportedOperationException()

        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null

        override fun engineGetCertificate(alias: String): Certificate? = null

        override fun engineGetCreationDate(alias: String): Date? = null

        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()

        override fun engineIsCertificateEntry(alias: String) = false

        override fun engineGetCertificateAlias(cert: Certificate): String? = null

        override fun engineStore(stream: OutputStream?, password: CharArray?) = throw UnsupportedOperationException()
    }
}
