/*
 * Shows the recommendations header row, with no view model or callbacks.
 */
package no.fenrivex.bapexplore

import androidx.compose.runtime.Composable

import no.fenrivex.bapexplore.composables.RecommendationsHeader
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView

class ViewHolderRecommendationsHeader(
    composeView: SingleItemRecyclerComposeView
) : ViewHolderExplore<ExploreAdapterItem.RecommendationsHeader>(composeView = composeView) {

    @Composable
    override fun ViewHolder(input: ExploreAdapterItem.RecommendationsHeader) {
        // Whatever isPersonal() returns on the item is passed on as isUserLoggedIn.
        RecommendationsHeader(isUserLoggedIn = input.isPersonal())
    }
}
