/*
 * Stores each toggle as a Boolean under a "toggle:" key prefix, and stores the validity end as one
 * Long, all in one private preferences file. Reads strip the prefix again. setAll rewrites the
 * whole set in a single edit.
 */
package no.fenrivex.android.data

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit

import no.fenrivex.android.Feature

/**
 * Keeps the toggles in shared preferences, so the last known toggles apply from the next start.
 */
class SharedPreferencesToggleStore(context: Context) : ToggleStore {
    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * A missing end time defaults to 0, so a fresh install stays invalid until setAll runs.
     */
    override fun isValid(currentTimeMillis: Long): Boolean =
        currentTimeMillis < preferences.getLong(KEY_RETAIN_UNTIL, 0)

    override fun contains(feature: Feature): Boolean = preferences.contains(TOGGLE_PREFIX + feature.value)

    override fun get(feature: Feature): Boolean =
        preferences.getBoolean(TOGGLE_PREFIX + feature.value, feature.default)

    /**
     * Keeps only prefixed Boolean entries. For example, "toggle:chat" = true becomes "chat" to
     * true, while retain_until is dropped.
     */
    override fun getAll(): Map<String, Boolean> =
        preferences.all
            .filterKeys { it.startsWith(TOGGLE_PREFIX) }
            .mapNotNull { (key, value) -> (value as? Boolean)?.let { key.removePrefix(TOGGLE_PREFIX) to it } }
            .toMap()

    override fun setAll(toggles: Map<String, Boolean>, retainUntil: Long) {
        // Removals, new values and the end time go into one edit that is applied asynchronously by
        // default. Old toggles missing from the new map are deleted.
        preferences.edit {
            preferences.all.keys.filter { it.startsWith(TOGGLE_PREFIX) }.forEach { remove(it) }
            toggles.forEach { (key, enabled) -> putBoolean(TOGGLE_PREFIX + key, enabled) }
            putLong(KEY_RETAIN_UNTIL, retainUntil)
        }
    }

    private companion object {
        const val PREFERENCES_NAME = "feature_toggles"
        const val TOGGLE_PREFIX = "toggle:"
        const val KEY_RETAIN_UNTIL = "retain_until"
    }
}
