/*
 * Implements Navigator by turning NavigationDestination and GlobalScreens values into Flow screens
 * through getFlowScreen, then driving the Flow found from the receiving Context. Every call looks
 * Flow up again, so the receiver must be a context Flow can be obtained from. History calls build
 * a History for a single tab. setHistory replaces the live stack, whereas addHistory only writes
 * the History into an Intent. Object-page navigation is refused while a traversal is pending.
 */
package no.fenrivex.android.injection

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.oblera.nmp.deeplinks.getNotificationHistory
import com.oblera.nmp.deeplinks.util.IntentHandlerUtil
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.GlobalScreensWithMaster
import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.android.navigation.NavigationHistory
import no.fenrivex.android.navigation.Navigator
import no.fenrivex.android.navigation.NotificationDeeplink
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.android.navigation.flow.Direction
import no.fenrivex.android.navigation.flow.Flow
import no.fenrivex.android.navigation.flow.History
import no.fenrivex.android.util.crashes.AssertUtils

class FinnNavigator : Navigator {

    override fun Context.set(screen: NavigationDestination) {
        Flow.get(this).set(getFlowScreen(screen))
    }

    /**
     * GlobalScreens first resolve to a destination, which then goes through the same getFlowScreen
     * mapping as the other set.
     */
    override fun Context.set(screen: GlobalScreens) {
        val flowScreen: NavigationDestination = screen.getGlobalFlowScreen()
        Flow.get(this).set(getFlowScreen(flowScreen))
    }

    override fun Context.setTab(tab: TabKey) {
        Flow.get(this).setTab(tab)
    }

    override fun Context.replaceTop(
        screen: NavigationDestination,
        direction: Direction,
        stateKeepMode: Int,
    ) {
        Flow.get(this).replaceTop(
            getFlowScreen(screen),
            direction,
            stateKeepMode
        )
    }

    /**
     * Screens are mapped and pushed in list order, and the finished History replaces the current
     * one with Direction.REPLACE.
     */
    override fun Context.setHistory(tab: TabKey, screens: List<NavigationDestination>) {
        Flow.get(this).setHistory(
            History.builderForTab(tab).pushAll(
                screens.map { getFlowScreen(it) }
            ).build(),
            Direction.REPLACE,
        )
    }

    /**
     * Converts the deeplink into a NavigationHistory and reuses addHistory, so both entry points
     * share one screen mapping.
     */
    override fun Context.addDeeplinkToIntent(intent: Intent, notificationDeeplink: NotificationDeeplink) {
        addHistory(intent, notificationDeeplink.getNotificationHistory())
    }

    override fun Context.addHistory(intent: Intent, navigationHistory: NavigationHistory) {
        Flow.addHistory(
            intent,
            History.builderForTab(navigationHistory.tab).apply {
                navigationHistory.stack.forEach { push(getFlowScreen(it)) }
            }.build(),
        )
    }

    override fun Context.goBack(): Boolean {
        return Flow.get(this).goBack()
    }

    override fun Context.currentScreenName(): String {
        return Flow.get(this).currentScreenName
    }

    override fun Context.setObjectPageWithMaster(screen: GlobalScreensWithMaster) {
        // Checked before the screen is resolved. If Flow is mid-traversal, the request is
        // reported, logged and dropped, and the caller gets no signal of the failure.
        if (Flow.get(this).isPendingTraversal) {
            val error =
                IllegalStateException("Cannot perform navigation to object page with master $screen while there is a pending traversal")
            AssertUtils.sendException(error)
            Log.e("Navigation", error.message ?: "")
            return
        }

        // A null result from getObjectPageScreenWithMaster means no navigation happens.
        getObjectPageScreenWithMaster(screen)?.let {
            Flow.get(this).set(it)
        }
    }

    /**
     * URI handling is delegated to IntentHandlerUtil, with canStartActivity passed through
     * unchanged.
     */
    override fun Context.withUri(uri: Uri, canStartActivity: Boolean): Boolean {
        return IntentHandlerUtil.withUri(this, uri, canStartActivity)
    }
}
