package no.fenrivex.storage

import android.content.Context
import android.content.SharedPreferences
import theme.ThemeMode

/**
 * The app's own key-value settings, kept in the default shared preferences file.
 */
open class UserPreferences(
    context: Context,
    name: String = context.packageName + "_preferences"
) {

    private val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun getBoolean(key: String, default: Boolean = false): Boolean = preferences.getBoolean(key, default)

    fun setBoolean(key: String, value: Boolean) = edit { putBoolean(key, value) }

    fun getInt(key: String, default: Int = 0): Int = preferences.getInt(key, default)

    fun setInt(key: String, value: Int) = edit { putInt(key, value) }

    fun getLong(key: String, default: Long = 0L): Long = preferences.getLong(key, default)

    fun setLong(key: String, value: Long) = edit { putLong(key, value) }

    fun getPref(key: String, default: String? = null): String? = preferences.getString(key, default)

    fun setPref(key: String, value: String?) = edit { putString(key, value) }

    fun hasPref(key: String): Boolean = preferences.contains(key)

    fun deletePref(key: String) = edit { remove(key) }

    /**
     * Applies the changes made in [action]; with [commit] true they are written at once.
     */
    fun edit(commit: Boolean = false, action: SharedPreferences.Editor.() -> Unit) {
        val editor = preferences.edit()
        editor.action()
        if (commit) editor.commit() else editor.apply()
    }

    /**
     * The chosen light/dark mode, stored under its name; following the system when unset.
     */
    var themeMode: ThemeMode
        get() = getPref(THEME_MODE)
            ?.let { name -> ThemeMode.values().firstOrNull { it.name == name } }
            ?: ThemeMode.FOLLOW_SYSTEM
        set(value) = setPref(THEME_MODE, value.name)

    private companion object {
        const val THEME_MODE = "theme-mode"
    }
}
