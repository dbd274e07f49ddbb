/*
 * Validates sign-up and login input and turns epoch times into display strings. The three public
 * formatters differ only in pattern and all go through one private helper. That helper builds a
 * new SimpleDateFormat for the device's default locale and time zone on every call.
 */
package com.draletix.zeel.utils

import android.util.Patterns
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Input checks and display formats; times are epoch milliseconds, and a missing one shows as "".
 */
class CommonMethods {
    /**
     * Uses the platform's email pattern, and the whole string must match, so "" and "a@b" with
     * trailing spaces fail.
     */
    fun isValidEmail(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()

    /** At least one capital letter, one digit and one character that is neither. */
    fun isValidPassword(password: String): Boolean =
        password.any { it.isUpperCase() } && password.any { it.isDigit() } && password.any { !it.isLetterOrDigit() }

    fun dateFormat(millis: Long?): String = format(millis, "dd MMM yyyy")

    fun timeFormat(millis: Long?): String = format(millis, "hh:mm a")

    fun formatDateWithTime(millis: Long?): String = format(millis, "dd MMM yyyy, hh:mm a")

    private fun format(millis: Long?, pattern: String): String =
        millis?.let { SimpleDateFormat(pattern, Locale.getDefault()).format(Date(it)) } ?: ""
}
