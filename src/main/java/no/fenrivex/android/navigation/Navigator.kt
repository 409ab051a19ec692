package no.fenrivex.android.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri

import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.android.navigation.flow.Direction

/**
 * The app-wide navigator. Every call takes the Context it navigates from.
 */
interface Navigator {
    operator fun set(context: Context, destination: NavigationDestination)

    operator fun set(context: Context, destination: GlobalScreens)

    /**
     * Pops n screens (by default the top one), then shows screen.
     */
    fun replaceTop(context: Context, screen: NavigationDestination, n: Int = 1)

    /**
     * The older flow's form: its direction only chose the animation, so this replaces the top screen.
     */
    fun replaceTop(context: Context, screen: NavigationDestination, direction: Direction) = replaceTop(context, screen)

    fun setHistory(context: Context, tab: TabKey, screens: List<NavigationDestination>)

    fun addDeeplinkToIntent(context: Context, intent: Intent, notificationDeeplink: NotificationDeeplink)

    fun addHistory(context: Context, intent: Intent, navigationHistory: NavigationHistory)

    fun goBack(context: Context): Boolean

    fun currentScreenName(context: Context): String

    fun setObjectPageWithMaster(context: Context, screen: GlobalScreensWithMaster)

    /**
     * Opens uri inside the app when a deep link handler takes it, else (when canStartActivity)
     * outside it. Returns whether it was handled.
     */
    fun withUri(context: Context, uri: Uri, canStartActivity: Boolean = true): Boolean
}

/**
 * Same as the member; kept for callers that import it.
 */
fun Navigator.goBack(context: Context): Boolean = goBack(context)

fun Navigator.set(context: Context, destination: NavigationDestination) = set(context, destination)
