/*
 * Renders the Explore screen's content cards: a modal card when the success state holds one, and
 * an inline promo card that animates in and out. Both composables send every card click to the
 * same ExploreViewModel, tag it with a ContentCardButtonType and pass the caller's Context along.
 * Dismissals go to separate view-model methods for modal and promo cards.
 */
package no.fenrivex.bapexplore.composables.util

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.bapexplore.ExploreViewModel
import no.fenrivex.bapexplore.model.ContentCardButtonType
import no.fenrivex.bapexplore.model.ContentCardUi
import no.fenrivex.bapexplore.model.ExploreState
import no.fenrivex.promotions.contentcard.ui.ContentCardComposable
import no.fenrivex.promotions.contentcard.ui.ContentCardModal

/**
 * A card body click passes an extra false argument that primary and borderless clicks leave out,
 * so those two use the view model's default for it.
 */
@Composable
fun CardModal(
    context: Context,
    viewModel: ExploreViewModel,
    state: ExploreState.Success,
) {
    // Both links in the chain must be non-null: if modalCard or its card is null, the let block is
    // skipped and no modal is composed. Callers can therefore call this on every success state.
    state.modalCard?.card?.let { card ->
        ContentCardModal(
            contentCard = card,
            onCardClicked = {
                viewModel.handleContentCardClick(it, context, ContentCardButtonType.CARD, false)
            },
            onPrimaryClicked = {
                viewModel.handleContentCardClick(it, context, ContentCardButtonType.PRIMARY)
            },
            onBorderlessClicked = {
                viewModel.handleContentCardClick(it, context, ContentCardButtonType.BORDERLESS)
            },
            onDismiss = {
                viewModel.dismissModalCard(it)
            },
        )
    }
}

/**
 * Shows or hides the promo card by its visible flag instead of removing it from composition, so
 * hiding it plays the exit animation.
 */
@Composable
fun CardPromo(
    modifier: Modifier = Modifier,
    context: Context,
    viewModel: ExploreViewModel,
    promoCard: ContentCardUi,
) {
    // Enter fades in while expanding height and exit fades out while shrinking, so nearby content
    // slides instead of jumping.
    AnimatedVisibility(
        visible = promoCard.visible,
        enter = fadeIn() + expandVertically(),
        exit = fadeOut() + shrinkVertically(),
    ) {
        // Bottom padding uses space1 while the other sides use space2. Dismiss hands the view
        // model the captured promoCard.card and ignores the callback's argument, unlike the modal,
        // which forwards it.
        ContentCardComposable(
            modifier = modifier
                .padding(
                    start = WarpTheme.dimensions.space2,
                    top = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space2,
                    bottom = WarpTheme.dimensions.space1,
                ),
            contentCard = promoCard.card,
            onCardClicked = {
                viewModel.handleContentCardClick(it, context, ContentCardButtonType.CARD, false)
            },
            onPrimaryClicked = {
                viewModel.handleContentCardClick(it, context, ContentCardButtonType.PRIMARY)
            },
            onBorderlessClicked = {
                viewModel.handleContentCardClick(it, context, ContentCardButtonType.BORDERLESS)
            },
            onDismiss = {
                viewModel.dismissPromoCard(promoCard.card)
            },
        )
    }
}
