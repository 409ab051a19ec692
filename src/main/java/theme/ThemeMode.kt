package theme

/**
 * The app's light/dark setting. prefName is the value stored for it; the settings list shows the
 * modes in this order.
 */
enum class ThemeMode(val prefName: String) {
    LIGHT_MODE("light"),
    DARK_MODE("dark"),
    FOLLOW_SYSTEM("follow_system"),
}
