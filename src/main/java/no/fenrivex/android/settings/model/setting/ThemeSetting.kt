/*
 * A settings row for the theme choice. Its title and button text are the constructor strings as
 * given. Equality and hash go by key only, so a row whose mode has changed still matches its
 * earlier instance.
 */
package no.fenrivex.android.settings.model.setting

import androidx.annotation.StringRes
import no.fenrivex.android.settings.R
import no.fenrivex.android.settings.model.SettingId
import theme.ThemeMode

/**
 * The light, dark or system theme choice.
 */
class ThemeSetting(
    val key: String,
    val settingId: SettingId,
    val titleTextId: String,
    val buttonTextId: String,
) : Setting() {
    var mode: ThemeMode? = null

    override val title: String get() = titleTextId
    override val actionButtonText: String? get() = buttonTextId
    override val type: Int get() = TYPE_THEME

    override fun equals(other: Any?): Boolean = other is ThemeSetting && other.key == key

    override fun hashCode(): Int = key.hashCode()

    companion object {
        @StringRes
        fun getModeLabel(mode: ThemeMode?): Int = when (mode) {
            ThemeMode.LIGHT_MODE -> R.string.setting_theme_light
            ThemeMode.DARK_MODE -> R.string.setting_theme_dark
            // A mode that was never set (null) gets the same label as following the system.
            ThemeMode.FOLLOW_SYSTEM, null -> R.string.setting_theme_follow_system
        }
    }
}
