package no.fenrivex.android.util.token

import android.content.Context
import android.content.SharedPreferences

import java.util.UUID
import java.util.concurrent.TimeUnit

object TokenStorage {
    private const val PREF_FILE_NAME = "crash_report_tokens"
    private const val KEY_USER_ID = "KEY_USER_ID"
    private const val KEY_USER_ID_CREATED_AT = "KEY_USER_ID_CREATED_AT"

    private val userIdValidityTime: Long
        get() = TimeUnit.DAYS.toMillis(30)

    /**
     *  Returns a tracking user id stored in SharedPreferences. The id is valid for 30 days after its creation.
     *  The id is generated and added to storage if there is no id saved or if the previous one is expired.
     */
    fun getExpirableUserId(context: Context): String {
        val preferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE)

        return getValidId(preferences) ?: create(preferences)
    }

    private fun getValidId(preferences: SharedPreferences): String? {
        return when {
            // A valid timestamp with no stored id returns null, which also leads to create.
            isUserIdWithinValidityTime(preferences) -> preferences.getString(KEY_USER_ID, null)
            else -> null
        }
    }

    private fun isUserIdWithinValidityTime(preferences: SharedPreferences): Boolean {
        // A default of 0 means no timestamp is stored, and the id is then treated as expired.
        val userIdCreatedAt = preferences.getLong(KEY_USER_ID_CREATED_AT, 0)
        val timeSinceCreation = System.currentTimeMillis() - userIdCreatedAt
        // An id created 31 days ago leaves 30 - 31 = -1 day, so a new id is made.
        val remainingTime = userIdValidityTime - timeSinceCreation
        return userIdCreatedAt > 0 && remainingTime > 0
    }

    private fun create(preferences: SharedPreferences): String {
        val newUserId = UUID.randomUUID().toString()
        // The timestamp and id are written in one edit, so they are stored together.
        preferences.edit()
            .putLong(KEY_USER_ID_CREATED_AT, System.currentTimeMillis())
            .putString(KEY_USER_ID, newUserId)
            .apply()
        return newUserId
    }
}
