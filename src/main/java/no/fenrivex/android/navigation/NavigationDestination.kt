package no.fenrivex.android.navigation

/**
 * A place the app can navigate to. Each module lists its own destinations as a sealed type that
 * extends this, and the app's Navigator maps them onto its navigation graph.
 */
interface NavigationDestination
