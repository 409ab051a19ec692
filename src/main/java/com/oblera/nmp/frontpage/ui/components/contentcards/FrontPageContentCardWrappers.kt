/*
 * Turns a content card state into front page UI through two composables. Both render only a
 * ShowCard state: one for cards placed in the list, the other for modal cards, chosen by the
 * card's isModal flag, so a given card shows in at most one of them. Any other state renders
 * nothing. Each wrapper reports a view event once per state. It maps the card's click, primary
 * button, borderless button and dismiss callbacks into UiEvents, which bundle navigation, tracking
 * and a front page action for the caller's onUiEvent handler.
 */
package com.oblera.nmp.frontpage.ui.components.contentcards

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.oblera.nmp.frontpage.ui.FrontPageAction
import com.oblera.nmp.frontpage.ui.FrontPageNavigation
import com.oblera.nmp.frontpage.ui.FrontPageTracking
import com.oblera.nmp.frontpage.ui.UiEvent
import no.fenrivex.promotions.contentcard.repository.ContentCardState
import no.fenrivex.promotions.contentcard.ui.ContentCardComposable
import no.fenrivex.promotions.contentcard.ui.ContentCardModal

/**
 * Renders only non-modal ShowCard states. A card click navigates to the card link and is tracked,
 * with no action. Both buttons also send MarkCurrentFrontpageCardAsClicked. Dismiss is tracked and
 * sends the dismiss action, with no navigation.
 */
@Composable
fun ContentCardInListWrapper(
    contentCardState: ContentCardState,
    onUiEvent: (UiEvent) -> Unit,
) {
    // Show content card
    if (contentCardState is ContentCardState.ShowCard && !contentCardState.contentCard.isModal) {
        // Keyed on the state, so the view event fires when this state first composes, and again
        // only when an unequal state replaces it, not on every recomposition.
        LaunchedEffect(contentCardState) {
            val uiEvent = UiEvent(
                tracking = FrontPageTracking.ContentCardViewed(contentCardState.contentCard)
            )
            // This event carries tracking alone, with no navigation or action.
            onUiEvent(uiEvent)
        }

        // Each button's link is read through a safe call, so a card without that button still
        // yields NavigateToDeepLink, with a null link.
        ContentCardComposable(
            contentCard = contentCardState.contentCard,
            onCardClicked = { contentCard ->
                onUiEvent(
                    UiEvent(
                        FrontPageNavigation.NavigateToDeepLink(contentCard.cardLink),
                        tracking = FrontPageTracking.ContentCardClicked(contentCard)
                    )
                )
            },
            onPrimaryClicked = { contentCard ->
                onUiEvent(
                    UiEvent(
                        FrontPageNavigation.NavigateToDeepLink(contentCard.primaryButton?.link),
                        tracking = FrontPageTracking.ContentCardPrimaryButtonClicked(contentCard),
                        FrontPageAction.MarkCurrentFrontpageCardAsClicked
                    )
                )
            },
            onBorderlessClicked = { contentCard ->
                onUiEvent(
                    UiEvent(
                        FrontPageNavigation.NavigateToDeepLink(contentCard.borderlessButton?.link),
                        tracking = FrontPageTracking.ContentCardBorderlessButtonClicked(contentCard),
                        FrontPageAction.MarkCurrentFrontpageCardAsClicked
                    )
                )
            },
            onDismiss = { contentCard ->
                onUiEvent(
                    UiEvent(
                        tracking = FrontPageTracking.ContentCardDismissed(contentCard),
                        action = FrontPageAction.DismissCurrentFrontpageCardAsClicked
                    )
                )
            }
        )
    }
}

/**
 * Does the same as the list wrapper for cards whose isModal is true, sending the same events
 * through ContentCardModal. The two isModal checks exclude each other, so when both wrappers are
 * composed a ShowCard state appears in exactly one.
 */
@Composable
fun ContentCardModalWrapper(
    contentCardState: ContentCardState,
    onUiEvent: (UiEvent) -> Unit,
) {
    // Show content card modal
    if (contentCardState is ContentCardState.ShowCard && contentCardState.contentCard.isModal) {
        // Keyed the same way as the list wrapper's view effect, so a modal view is tracked once
        // per distinct state.
        LaunchedEffect(contentCardState) {
            val uiEvent = UiEvent(
                tracking = FrontPageTracking.ContentCardViewed(contentCardState.contentCard)
            )
            onUiEvent(uiEvent)
        }

        // Builds the same four UiEvents as the list wrapper, so list and modal cards are tracked
        // and navigated alike.
        ContentCardModal(
            contentCard = contentCardState.contentCard,
            onCardClicked = { contentCard ->
                onUiEvent(
                    UiEvent(
                        FrontPageNavigation.NavigateToDeepLink(contentCard.cardLink),
                        tracking = FrontPageTracking.ContentCardClicked(contentCard)
                    )
                )
            },
            onPrimaryClicked = { contentCard ->
                onUiEvent(
                    UiEvent(
                        FrontPageNavigation.NavigateToDeepLink(contentCard.primaryButton?.link),
                        tracking = FrontPageTracking.ContentCardPrimaryButtonClicked(contentCard),
                        FrontPageAction.MarkCurrentFrontpageCardAsClicked
                    )
                )
            },
            onBorderlessClicked = { contentCard ->
                onUiEvent(
                    UiEvent(
                        FrontPageNavigation.NavigateToDeepLink(contentCard.borderlessButton?.link),
                        tracking = FrontPageTracking.ContentCardBorderlessButtonClicked(contentCard),
                        FrontPageAction.MarkCurrentFrontpageCardAsClicked
                    )
                )
            },
            onDismiss = { contentCard ->
                onUiEvent(
                    UiEvent(
                        tracking = FrontPageTracking.ContentCardDismissed(contentCard),
                        action = FrontPageAction.DismissCurrentFrontpageCardAsClicked
                    )
                )
            }
        )
    }
}
