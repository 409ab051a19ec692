/*
 * Draws a feed card for an ongoing recommerce transaction. It tracks a view when the card appears.
 * On click it sends one UiEvent that replaces the screen history and tracks the click. No field is
 * checked before drawing, so every ongoing transaction gets a card.
 */
package com.oblera.nmp.frontpage.ui.components.transactionjourneys.recommerce

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourney
import com.oblera.nmp.frontpage.ui.FrontPageNavigation
import com.oblera.nmp.frontpage.ui.FrontPageTracking
import com.oblera.nmp.frontpage.ui.UiEvent
import com.oblera.nmp.frontpage.ui.components.transactionjourneys.TransactionFeed
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.finnflow.TabKey

@Composable
fun TransactionStatusRecommerceContent(
    transaction: TransactionJourney.OnGoingTransaction,
    onUiEvent: (UiEvent) -> Unit
) {
    // Keyed on the whole transaction, so the view event is sent again whenever a transaction not
    // equal to the previous one is passed in.
    LaunchedEffect(transaction) {
        onUiEvent(
            UiEvent(
                tracking = FrontPageTracking.RecommerceTransactionFeedViewed(adId = transaction.adId.toString())
            )
        )
    }

    TransactionFeed(
        transaction.header,
        transaction.title,
        transaction.statusString,
        transaction.image
    ) {
        // Targets the MYPAGE tab with the history MyPage, MyTransactions(0) and SellerAdDetails
        // for this ad, in that order. Per the navigation's name, the seller ad details, as the
        // last entry, is the screen opened. The click tracking reuses statusString as its action
        // name.
        onUiEvent(
            UiEvent(
                navigation = FrontPageNavigation.SetNewHistoryAndNavigateToLastScreen(
                    targetMainMenuTab = TabKey.MYPAGE,
                    newScreensHistory = listOf<GlobalScreens>(
                        GlobalScreens.MyPage,
                        GlobalScreens.MyTransactions(0),
                        GlobalScreens.SellerAdDetails(transaction.adId)
                    )
                ),
                tracking = FrontPageTracking.RecommerceTransactionFeedClicked(
                    adId = transaction.adId.toString(),
                    actionName = transaction.statusString
                )
            )
        )
    }
}
