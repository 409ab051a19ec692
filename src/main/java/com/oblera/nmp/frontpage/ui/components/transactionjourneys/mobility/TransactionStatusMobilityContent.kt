/*
 * Draws a feed card for an ongoing mobility transaction and sends two kinds of UiEvent to the
 * parent's handler. One event tracks that the card was viewed. The other is sent on click and
 * carries both the destination and the click tracking. A transaction without a redirect URL draws
 * nothing and sends nothing.
 */
package com.oblera.nmp.frontpage.ui.components.transactionjourneys.mobility

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourney
import com.oblera.nmp.frontpage.ui.FrontPageNavigation
import com.oblera.nmp.frontpage.ui.FrontPageTracking
import com.oblera.nmp.frontpage.ui.UiEvent
import com.oblera.nmp.frontpage.ui.components.transactionjourneys.TransactionFeed
import no.fenrivex.android.Feature
import no.fenrivex.android.navigation.GlobalScreens

@Composable
fun TransactionStatusMobilityContent(transaction: TransactionJourney.OnGoingTransaction, onUiEvent: (UiEvent) -> Unit) {
    val tjmRedirectUrl = transaction.redirectUrl ?: return

    // Keyed on the URL, so the view event is sent when the card first enters composition and again
    // only if the URL changes, not on every recomposition.
    LaunchedEffect(tjmRedirectUrl) {
        onUiEvent(
            UiEvent(
                tracking = FrontPageTracking.MobilityTransactionFeedViewed(transaction.adId.toString(), transaction.adType.orEmpty()),
            ),
        )
    }

    TransactionFeed(
        transaction.header,
        transaction.title,
        transaction.statusString,
        transaction.image,
    ) {
        // When the flag is supported, the URL opens through AuthNavToUrl. Otherwise it is wrapped
        // in a MobilityTransactionProcess screen and reached through NavigateToScreen.
        val screen = if (Feature.TJM_PROCESS_WEBVIEW_DISABLED.isSupported()) {
            FrontPageNavigation.AuthNavToUrl(tjmRedirectUrl)
        } else {
            val screen = GlobalScreens.MobilityTransactionProcess(
                transactionUrl = tjmRedirectUrl,
            )
            FrontPageNavigation.NavigateToScreen(
                screen = screen,
            )
        }
        onUiEvent(
            UiEvent(
                navigation = screen,
                tracking = FrontPageTracking.MobilityTransactionFeedClicked(transaction.adId.toString(), transaction.adType.orEmpty()),
            ),
        )
    }
}
