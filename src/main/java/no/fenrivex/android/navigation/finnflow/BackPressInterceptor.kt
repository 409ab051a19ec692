package no.fenrivex.android.navigation.finnflow

/**
 * Allows a screen to declare interest in being intercepted before default back handling.
 * Control over the back handling must be done via a BackHandler.
 */
interface BackPressInterceptor {
    /**
     * FinnBackHandler sets this after every composition so that it matches its enabled flag.
     */
    var willHandleBackPress: Boolean
}
