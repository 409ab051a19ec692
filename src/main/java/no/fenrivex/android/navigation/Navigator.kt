package no.fenrivex.android.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri

import no.fenrivex.android.navigation.finnflow.TabKey

/**
 * The app-wide navigator. Every call needs the Context it navigates from; the extension functions
 * below take it as an explicit first argument.
 */
interface Navigator {
    context(Context)
    fun set(screen: NavigationDestination)

    context(Context)
    fun set(screen: GlobalScreens)

    /**
     * Pops n screens, then shows screen.
     */
    context(Context)
    fun replaceTop(screen: NavigationDestination, n: Int)

    context(Context)
    fun setHistory(tab: TabKey, screens: List<NavigationDestination>)

    context(Context)
    fun addDeeplinkToIntent(intent: Intent, notificationDeeplink: NotificationDeeplink)

    context(Context)
    fun addHistory(intent: Intent, navigationHistory: NavigationHistory)

    context(Context)
    fun goBack(): Boolean

    context(Context)
    fun currentScreenName(): String

    context(Context)
    fun setObjectPageWithMaster(screen: GlobalScreensWithMaster)

    /**
     * Opens uri inside the app when a deep link handler takes it, else (when canStartActivity)
     * outside it. Returns whether it was handled.
     */
    context(Context)
    fun withUri(uri: Uri, canStartActivity: Boolean = true): Boolean
}

fun Navigator.set(context: Context, destination: NavigationDestination) = with(context) { set(destination) }

fun Navigator.set(context: Context, destination: GlobalScreens) = with(context) { set(destination) }

fun Navigator.replaceTop(context: Context, screen: NavigationDestination, n: Int = 1) =
    with(context) { replaceTop(screen, n) }

fun Navigator.setHistory(context: Context, tab: TabKey, screens: List<NavigationDestination>) =
    with(context) { setHistory(tab, screens) }

fun Navigator.addDeeplinkToIntent(context: Context, intent: Intent, notificationDeeplink: NotificationDeeplink) =
    with(context) { addDeeplinkToIntent(intent, notificationDeeplink) }

fun Navigator.addHistory(context: Context, intent: Intent, navigationHistory: NavigationHistory) =
    with(context) { addHistory(intent, navigationHistory) }

fun Navigator.goBack(context: Context): Boolean = with(context) { goBack() }

fun Navigator.currentScreenName(context: Context): String = with(context) { currentScreenName() }

fun Navigator.setObjectPageWithMaster(context: Context, screen: GlobalScreensWithMaster) =
    with(context) { setObjectPageWithMaster(screen) }

fun Navigator.withUri(context: Context, uri: Uri, canStartActivity: Boolean = true): Boolean =
    with(context) { withUri(uri, canStartActivity) }
