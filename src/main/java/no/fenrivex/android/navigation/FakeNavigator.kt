/*
 * Records navigation in memory instead of performing it, so it can stand in wherever a Navigator
 * is needed without opening screens. Each navigation method edits one shared history list, whose
 * last element counts as the current destination.
 */
package no.fenrivex.android.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri

import no.fenrivex.android.navigation.finnflow.TabKey

class FakeNavigator : Navigator {
    val history = mutableListOf<NavigationDestination>()
    /**
     * Null while history is empty.
     */
    val currentDestination get() = history.lastOrNull()

    override fun set(context: Context, destination: NavigationDestination) {
        history += destination
    }

    override fun set(context: Context, destination: GlobalScreens) {
        history += destination
    }

    override fun replaceTop(
        context: Context,
        screen: NavigationDestination,
        n: Int
    ) {
        // Pops n entries, stopping quietly if the list runs out, then pushes screen. For example,
        // [A,B,C] with n=2 and screen D gives [A,D], and n of zero or less just appends.
        var numberOfScreensTemp = n
        while (numberOfScreensTemp > 0) {
            history.removeLastItem()
            numberOfScreensTemp--
        }
        history += screen
    }

    /**
     * The tab argument is ignored, and the whole list is replaced by screens.
     */
    override fun setHistory(context: Context, tab: TabKey, screens: List<NavigationDestination>) {
        history.clear()
        history.addAll(screens)
    }

    override fun addDeeplinkToIntent(
        context: Context,
        intent: Intent,
        notificationDeeplink: NotificationDeeplink
    ) {
        TODO("Not yet implemented")
    }

    override fun addHistory(context: Context, intent: Intent, navigationHistory: NavigationHistory) {
        history.clear()
        history.addAll(navigationHistory.stack)
    }

    /**
     * Returns true even when there was nothing to pop.
     */
    override fun goBack(context: Context): Boolean {
        history.removeLastItem()
        return true
    }

    override fun currentScreenName(context: Context): String {
        TODO()
    }

    override fun setObjectPageWithMaster(context: Context, screen: GlobalScreensWithMaster) {
        TODO()
    }

    override fun withUri(context: Context, uri: Uri, canStartActivity: Boolean): Boolean {
        TODO()
    }

    /**
     * Returns the removed item, or null on an empty list instead of throwing.
     */
    private fun MutableList<NavigationDestination>.removeLastItem() =
        if (isNotEmpty()) removeAt(lastIndex) else null
}
