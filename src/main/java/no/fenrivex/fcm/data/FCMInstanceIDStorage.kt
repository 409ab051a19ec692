/*
 * Stores the push token under one key in the private "fcm" SharedPreferences file, using the
 * single enum constant as a process-wide holder. The preferences are resolved through the Koin
 * Application on every access, so Koin must already be started before any member is used.
 */
package no.fenrivex.fcm.data

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

/**
 * Saves and resolves Firebase Cloud Messaging Instance ID token
 */
public enum class FCMInstanceIDStorage : KoinComponent {
    INSTANCE,
    ;

    /**
     * This is a getter, not a stored field, so each token read or write repeats the Koin and
     * preferences lookup.
     */
    private val preferences: SharedPreferences
        get() {
            val component: KoinComponent = this
            val koinScope =
                if (component is KoinScopeComponent) component.scope else getKoin().scopeRegistry.rootScope
            val app = koinScope.get<Application>()
            return app.getSharedPreferences(MESSAGING_PREF_KEY, Context.MODE_PRIVATE)
        }

    public val token: String
        get() = preferences.getString(PROPERTY_REG_ID, "") ?: ""

    public fun saveToken(token: String?) {
        // apply writes asynchronously; by the SharedPreferences contract, passing a null token
        // removes the key just as clearToken does.
        preferences.edit().putString(PROPERTY_REG_ID, token).apply()
    }

    public fun clearToken() {
        preferences.edit().remove(PROPERTY_REG_ID).apply()
    }

    public companion object {
        private const val PROPERTY_REG_ID: String = "instance_id"

        /**
         * Shared preference key.
         */
        private const val MESSAGING_PREF_KEY: String = "fcm"
    }
}
