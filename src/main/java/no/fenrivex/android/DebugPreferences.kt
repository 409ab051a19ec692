/*
 * Stores debug overrides for server hosts, environment and feature flags in the SharedPreferences
 * file named "debug". The properties are read once, at construction. AppEnvironment.apply reads
 * baseServer, gwServer and environment from them. Editor batches writes, and they are only stored
 * on commit.
 */
package no.fenrivex.android

import android.content.Context
import android.content.SharedPreferences

/**
 * Debug preferences lets the user overwrite application preferences
 */
class DebugPreferences(applicationContext: Context) {
    companion object {
        private const val DEBUG = "debug"
        private const val BASE_SERVER = "base_server"
        private const val GW_SERVER = "gw_server"
        private const val ENVIRONMENT = "environment"
        private const val FEATURE_PREFIX = "feature_"
    }

    /**
     * Wraps one SharedPreferences.Editor. Each call returns this same Editor, so calls can be
     * chained before commit.
     */
    class Editor internal constructor(private val editor: SharedPreferences.Editor) {
        fun baseServer(value: String): Editor {
            editor.putString(BASE_SERVER, value)
            return this
        }

        fun gwServer(value: String) = apply { editor.putString(GW_SERVER, value) }
        fun environment(value: String) = apply { editor.putString(ENVIRONMENT, value) }

        //pass null to remove feature flag
        fun feature(featureString: String, enabled: Boolean?) = apply {
            // A non-null value is stored as a Boolean under feature_ plus the name. Null removes
            // that key, and getFeature then returns null for it.
            enabled?.let { editor.putBoolean(FEATURE_PREFIX + featureString, it) }
                ?: editor.remove(FEATURE_PREFIX + featureString)
        }

        /**
         * Writes synchronously and returns whether storing succeeded. The cached properties of the
         * DebugPreferences instance keep the values they had at construction.
         */
        fun commit(): Boolean = editor.commit()
    }

    private val prefs: SharedPreferences = applicationContext.getSharedPreferences(DEBUG, 0)

    var baseServer: String? = prefs.getString(BASE_SERVER, null)
        set(value) {
            with(prefs.edit()) {
                putString(BASE_SERVER, value)
                apply()
            }
            field = value
        }

    var gwServer: String? = prefs.getString(GW_SERVER, null)
        set(value) {
            with(prefs.edit()) {
                putString(GW_SERVER, value)
                apply()
            }
            field = value
        }

    /**
     * Read only at construction. It has no write-through setter like the two host properties, so
     * Editor.environment stores a new value.
     */
    var environment: String? = prefs.getString(ENVIRONMENT, null)

    /**
     * Returns null when no key is stored, and otherwise the stored Boolean. The false default is
     * never used, because the key is checked first.
     */
    fun getFeature(featureString: String) =
        (FEATURE_PREFIX + featureString).takeIf { prefs.contains(it) }?.let {
            prefs.getBoolean(it, false)
        }

    fun edit(): Editor = Editor(prefs.edit())
}
