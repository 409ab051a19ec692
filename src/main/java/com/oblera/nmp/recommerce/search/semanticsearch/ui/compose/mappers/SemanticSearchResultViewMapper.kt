/*
 * Builds composable lambdas for semantic search cells. Each factory method captures its view state
 * and callbacks and returns a @Composable () -> Unit that renders nothing until a caller invokes
 * it inside composition. The related search and result item cells attach a 75% visibility modifier
 * that reports view tracking through sendTracking, while the further info and feedback cells only
 * forward their callbacks.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.mappers

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.oblera.nmp.foundation.shared.utils.isVisiblePercentage
import com.oblera.nmp.recommerce.search.compose.MinimalRecommerceGridResultItem
import com.oblera.nmp.recommerce.search.semanticsearch.tracking.SemanticSearchTrackingEvent
import com.oblera.nmp.recommerce.search.semanticsearch.tracking.StartItemViewTracking
import com.oblera.nmp.recommerce.search.semanticsearch.tracking.StartSuggestionViewTracking
import com.oblera.nmp.recommerce.search.semanticsearch.ui.SemanticSearchAction
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.FeedbackSection
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.SemanticSearchFurtherInfoItem
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.relatedsearches.RelatedSearchesTextOnly
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.SemanticSearchFurtherInfoViewState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.relatedsearches.RelatedSearchTextOnlyViewStateViewState
import com.oblera.nmp.recommerce.search.ui.cell.RecommerceSearchResultItemViewState

/**
 * The mapper has no fields, so one instance can build every cell.
 */
class SemanticSearchResultViewMapper() {
    /**
     * The same sendTracking callback goes both to the visibility modifier and to
     * RelatedSearchesTextOnly, so suggestion view events and any events that composable sends
     * share one sink.
     */
    fun createRelatedSearchWithTextView(
        relatedSearchTextOnlyViewState: RelatedSearchTextOnlyViewStateViewState,
        onRelatedSearchClick: (SemanticSearchAction) -> Unit,
        sendTracking: (SemanticSearchTrackingEvent) -> Unit
    ): @Composable (() -> Unit) {
        return {
            // Tracks a suggestion view once 75% of it is visible
            RelatedSearchesTextOnly(
                Modifier
                    .isVisiblePercentage(0.75f) {
                        // Only a true visibility value sends the event, so leaving the visible
                        // area sends nothing.
                        if (it) {
                            sendTracking(StartSuggestionViewTracking(relatedSearchTextOnlyViewState.id))
                        }
                    },
                relatedSearchTextOnlyViewState,
                onRelatedSearchClick,
                sendTracking
            )
        }
    }

    fun createSearchResultItem(
        recommerceSearchResultItemViewState: RecommerceSearchResultItemViewState,
        onClickResultItem: (String) -> Unit,
        sendTracking: (SemanticSearchTrackingEvent) -> Unit
    ): @Composable (() -> Unit) {
        return {
            // Keying remember on the view state and sendTracking keeps one lambda across
            // recompositions and builds a new one only when either of them changes.
            val onVisibilityChange: (Boolean) -> Unit = remember(recommerceSearchResultItemViewState, sendTracking) {
                // An item whose rank is null never sends an item view event, even when fully
                // visible.
                return@remember { isVisible -> if (isVisible && recommerceSearchResultItemViewState.rank != null) {
                            val startItemViewTracking =
                                StartItemViewTracking(
                                    recommerceSearchResultItemViewState.adId,
                                    recommerceSearchResultItemViewState.rank
                                )
                            sendTracking(startItemViewTracking)
                        }
                }
            }
            // sendTracking is not passed to the item, so this cell reports only its view event,
            // and clicks go out through onClickResultItem.
            MinimalRecommerceGridResultItem(
                Modifier
                    .isVisiblePercentage(0.75f, onVisibilityChange),
                recommerceSearchResultItemViewState,
                onClickResultItem,
            )
        }
    }

    fun createFurtherInfoSection(
        viewState: SemanticSearchFurtherInfoViewState,
        closeBottomSheet: () -> Unit,
        sendAction: (SemanticSearchAction) -> Unit,
    ): @Composable (() -> Unit) {
        return {
            // This cell has no visibility tracking and forwards its arguments unchanged.
            SemanticSearchFurtherInfoItem(
                viewState = viewState,
                closeBottomSheet = closeBottomSheet,
                sendAction = sendAction,
            )
        }
    }

    fun createFeedbackSection(
        sendTracking: (SemanticSearchTrackingEvent) -> Unit
    ): @Composable (() -> Unit) {
        return {
            // Only the tracking callback reaches the feedback section.
            FeedbackSection(sendTracking = sendTracking)
        }
    }
}
