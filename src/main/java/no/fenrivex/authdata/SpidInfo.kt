/*
 * Holds the signed-in account's token, token type and two user ids, loading them from
 * SecurePreferences at construction and writing them back through setSpidInfoData. Every read goes
 * to one immutable SpidInfoData that is swapped whole, so clear and setSpidInfoData replace all
 * four values together. A logout flag makes the header and logged-in checks answer as logged out
 * while logout runs. The nested builder assembles a SpidInfoData without touching storage.
 */
package no.fenrivex.authdata

import android.content.Context
import com.oblera.nmp.android.log.NmpLog
import no.fenrivex.storage.SecurePreferences
import java.util.Optional

open class SpidInfo(context: Context) {
    private val preferences = SecurePreferences(context)

    private var data = SpidInfoData()

    /**
     * Joins the token type and token with one space, so type "Bearer" and token "xyz" give "Bearer
     * xyz"; the result is empty if either is null or a logout is in progress.
     */
    val authenticationHeader: Optional<String>
        get() {
            val tokenType = data.tokenType
            val token = data.token
            return if (tokenType != null && token != null && !isLoggingOut) {
                Optional.of("$tokenType $token")
            } else Optional.empty()
        }

    @Deprecated("Use LoginState instead")
    open val isLoggedIn: Boolean
        get() = data.isLoggedIn && !isLoggingOut

    /**
     * The same as [isLoggedIn], for callers that ask it as a call.
     */
    @Suppress("DEPRECATION")
    @JvmName("isLoggedInNow")
    fun isLoggedIn(): Boolean = isLoggedIn

    val token: String?
        get() = data.token

    /**
     * The id is stored as a string: "42" gives 42, while a missing or non-numeric value such as
     * "abc" gives -1.
     */
    open val finnUserId: Long
        get() = data.finnUserId?.toLongOrNull() ?: -1L

    val spidUserId: String?
        get() = data.spidUserId

    private var isLoggingOut = false

    init {
        readPrefs()
    }

    fun logout(
        callback: (Boolean) -> Unit,
    ) {
        // While this is set, authenticationHeader is empty and isLoggedIn is false; the callback
        // gets false only when a token existed, and it runs before the stored data is cleared.
        isLoggingOut = true
        if (token != null) {
            callback(false)
        }
        clear()
        isLoggingOut = false
    }

    fun clear() {
        data = SpidInfoData()
        preferences.edit {
            remove("token")
            remove("token_type")
            remove("login_id")
            remove("spid_user_id")
        }
        NmpLog.i(this, "SpidInfo removed from prefs")
    }

    fun setSpidInfoData(data: SpidInfoData) {
        this.data = data
        preferences.edit {
            putString("token", data.token)
            putString("token_type", data.tokenType)
            putString("login_id", data.finnUserId)
            putString("spid_user_id", data.spidUserId)
        }
        NmpLog.i(this, "SpidInfo data updated")
    }

    private fun readPrefs() {
        if (preferences.hasPref("token")) {
            val token: String? = preferences.getPref("token")
            val tokenType: String? = preferences.getPref("token_type")
            val finnUserId: String? = preferences.getPref("login_id")
            val spidUserId: String? = preferences.getPref("spid_user_id")

            // All four values must be non-blank; otherwise data stays the empty default and the
            // user counts as logged out.
            if (token.isNullOrBlank() || tokenType.isNullOrBlank() || finnUserId.isNullOrBlank() || spidUserId.isNullOrBlank()) {
                NmpLog.i(this@SpidInfo, "Invalid user data in preferences")
                return
            }

            data = SpidInfoData(
                token = token,
                tokenType = tokenType,
                finnUserId = finnUserId,
                spidUserId = spidUserId,
            )

            NmpLog.i(this, "SpidInfo data read from prefs")
        } else {
            NmpLog.i(this, "No SpidInfo data in prefs")
        }
    }

    /**
     * Checks only that the token key exists, so this can be true even when readPrefs rejected
     * incomplete data.
     */
    fun isLoggedInDebug(): Boolean {
        return preferences.hasPref("token")
    }

    class SpidInfoBuilder {
        private var token: String? = null
        private var tokenType: String? = null
        private var finnUserId: String? = null
        private var spidUserId: String? = null
        fun token(token: String): SpidInfoBuilder {
            this.token = token
            return this
        }
        fun tokenType(tokenType: String): SpidInfoBuilder {
            this.tokenType = tokenType
            return this
        }
        fun finnUserId(finnUserId: String): SpidInfoBuilder {
            this.finnUserId = finnUserId
            return this
        }
        fun spidUserId(spidUserId: String): SpidInfoBuilder {
            this.spidUserId = spidUserId
            return this
        }
        fun build(): SpidInfoData =
            SpidInfoData(
                token,
                tokenType,
                finnUserId,
                spidUserId,
            )
    }

    data class SpidInfoData(
        internal val token: String? = null,
        internal val tokenType: String? = null,
        internal val finnUserId: String? = null,
        internal val spidUserId: String? = null,
    ) {
        /**
         * Computed once when the data is built, from the token alone.
         */
        internal val isLoggedIn = token != null
    }
}
