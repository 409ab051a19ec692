/*
 * Keeps one timestamp of the last verification in the given preferences, written asynchronously
 * with apply. Reading it returns 0 when none was saved or after clear.
 */
package no.fenrivex.android.auth

import android.content.SharedPreferences

class VerificationStore(private val preferences: SharedPreferences) {

    companion object {
        const val PREF_FILENAME = "Verification"
    }

    fun saveTimeOfVerification(time: Long) {
        preferences.edit().putLong("timeOfVerification", time).apply()
    }

    fun getTimeOfVerification(): Long {
        return preferences.getLong("timeOfVerification", 0)
    }

    fun clear() {
        preferences.edit().remove("timeOfVerification").apply()
    }
}
