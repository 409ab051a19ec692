package no.fenrivex.reportad

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.NavigationDestination

/**
 * Where the user reports an ad or another user: the web report form.
 */
object ReportAdHelper {

    fun getReportAdDestination(adId: Long): NavigationDestination = GlobalScreens.ReportAdHybridScreen(adId)

    fun urlFromAdId(adId: Long): String = "${AppEnvironment.webServer}report/ad/$adId"

    fun urlFromConversationId(conversationId: String): String =
        "${AppEnvironment.webServer}report/conversation/$conversationId"
}
