package no.fenrivex.android.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri

import no.fenrivex.android.navigation.finnflow.TabKey

/**
 * Records every navigation call in memory; the last history entry counts as the current screen.
 */
class FakeNavigator : Navigator {
    val history = mutableListOf<NavigationDestination>()
    val currentDestination get() = history.lastOrNull()

    context(Context)
    override fun set(screen: NavigationDestination) {
        history += screen
    }

    context(Context)
    override fun set(screen: GlobalScreens) {
        history += screen
    }

    context(Context)
    override fun replaceTop(
        screen: NavigationDestination,
        n: Int
    ) {
        // Pops n entries, then pushes screen. Popping past the bottom does nothing, so n of 3 on a
        // two-entry history leaves only screen; zero or negative n just pushes.
        var numberOfScreensTemp = n
        while (numberOfScreensTemp > 0) {
            history.removeLastItem()
            numberOfScreensTemp--
        }
        history += screen
    }

    context(Context)
    override fun setHistory(tab: TabKey, screens: List<NavigationDestination>) {
        history.clear()
        history.addAll(screens)
    }

    context(Context)
    override fun addDeeplinkToIntent(
        intent: Intent,
        notificationDeeplink: NotificationDeeplink
    ) {
        TODO("Not yet implemented")
    }

    context(Context)
    override fun addHistory(intent: Intent, navigationHistory: NavigationHistory) {
        history.clear()
        history.addAll(navigationHistory.stack)
    }

    context(Context)
    override fun goBack(): Boolean {
        // Reports success even when history is already empty.
        history.removeLastItem()
        return true
    }

    context(Context)
    override fun currentScreenName(): String {
        TODO()
    }

    context(Context)
    override fun setObjectPageWithMaster(screen: GlobalScreensWithMaster) {
        TODO()
    }

    context(Context)
    override fun withUri(uri: Uri, canStartActivity: Boolean): Boolean {
        TODO()
    }

    private fun MutableList<NavigationDestination>.removeLastItem() =
        if (isNotEmpty()) removeAt(lastIndex) else null
}
