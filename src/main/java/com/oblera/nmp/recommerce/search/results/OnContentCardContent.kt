/*
 * Renders the content-card modal inside NMPTheme for a state that must be
 * ContentCardState.ShowCard. Each card button forwards the card and the presenter view's context,
 * which may be null, to the presenter's contentCardHandler. Dismissing hides the hosting modal
 * view and removes the SearchContentCard action from the page.
 */
package com.oblera.nmp.recommerce.search.results

import androidx.compose.runtime.Composable
import androidx.core.view.isVisible
import com.oblera.nmp.foundation.search.actions.SearchContentCard
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.promotions.contentcard.repository.ContentCardState
import no.fenrivex.promotions.contentcard.ui.ContentCardModal

internal class OnContentCardContent(
    private val state: ContentCardState,
    private val view: RecommerceSearchPageView,
) {
    @Composable
    operator fun invoke() {
        NMPTheme {
            // The unchecked cast throws ClassCastException for any other ContentCardState, so this
            // must only be built for ShowCard.
            val contentCard = (state as ContentCardState.ShowCard).contentCard

            ContentCardModal(
                contentCard = contentCard,
                onCardClicked = { view.presenter.contentCardHandler.onContentCardClicked(contentCard, view.presenter.view?.context) },
                onPrimaryClicked = { view.presenter.contentCardHandler.onContentCardPrimaryButtonClicked(contentCard, view.presenter.view?.context) },
                onBorderlessClicked = { view.presenter.contentCardHandler.onContentCardBorderlessButtonClicked(contentCard, view.presenter.view?.context) },
                onDismiss = {
                    view.contentCardModal.isVisible = false
                    view.hideSearchAction(SearchContentCard)
                },
            )
        }
    }
}
