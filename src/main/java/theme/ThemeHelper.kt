/*
 * Maps a ThemeMode onto AppCompat's default night mode. On API levels below 28, where
 * followModeIsBatterySaver is true, following the system means switching to night mode with
 * battery saver instead.
 */
package theme

import android.os.Build
import androidx.appcompat.app.AppCompatDelegate

object ThemeHelper {

    /**
     * Applies [mode] as the default night mode of the AppCompatDelegate.
     *
     * When following the system below API 28, MODE_NIGHT_AUTO_BATTERY is used;
     * otherwise MODE_NIGHT_FOLLOW_SYSTEM.
     */
    @JvmStatic
    fun applyTheme(mode: ThemeMode) {
        when (mode) {
            ThemeMode.LIGHT_MODE -> AppCompatDelegate.setDefaultNightMode(
                AppCompatDelegate.MODE_NIGHT_NO
            )

            ThemeMode.DARK_MODE -> AppCompatDelegate.setDefaultNightMode(
                AppCompatDelegate.MODE_NIGHT_YES
            )

            // The choice between the two follow modes depends only on the running API level,
            // checked each time applyTheme is called.
            ThemeMode.FOLLOW_SYSTEM -> {
                if (followModeIsBatterySaver()) {
                    AppCompatDelegate.setDefaultNightMode(
                        AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY
                    )
                } else {
                    AppCompatDelegate.setDefaultNightMode(
                        AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                    )
                }
            }
        }
    }

    fun followModeIsBatterySaver() = Build.VERSION.SDK_INT < Build.VERSION_CODES.P
}
