/*
 * Turns each view result into a new PrivateFeedbackViewState for a private feedback listing with
 * given, pending and received lists, plus sheets for deleting reviews and replies, a paged dispute
 * flow and a snackbar. reduce sends each result family to its own reducer, which calls smaller
 * helpers; every path returns a copy built with copy and leaves the incoming state untouched.
 * Loaded feedback passes through PrivateFeedbackConverter, with the ResourceProvider handed on for
 * given and received lists, and later pages are folded in by trade id through mergeReviews. Trade
 * id lookups that find no match either show an error snackbar or leave the items as they were.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting

import androidx.compose.runtime.internal.StabilityInferred
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.DeleteReplyState
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.DeleteReviewState
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.DisputeReviewState
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.GivenState
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.PendingState
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.PrivateFeedbackViewState
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.ReceivedState
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.SnackbarState
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.bottomsheets.DisputeReviewPage
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.DeletedIncomingReview
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.GivenReview
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.ReceivedReview
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.ReplyInProgress
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.ReviewListItem
import no.fenrivex.android.ui.snackbar.FinnSnackbarType
import no.fenrivex.android.util.ResourceProvider

/**
 * Holds no state of its own between calls, so the result depends only on the state and result
 * passed in. The converter is PrivateFeedbackConverterImpl unless another is passed to the
 * constructor.
 */
@StabilityInferred(parameters = 0)
internal class PrivateFeedbackReducerImpl(
    private val resourceProvider: ResourceProvider,
    private val privateFeedbackConverter: PrivateFeedbackConverter = PrivateFeedbackConverterImpl(),
) : PrivateFeedbackReducer {
    /**
     * The when has no else branch, so ViewResult must be a closed hierarchy of these four
     * families, and a new family will not compile until it is handled here.
     */
    override fun reduce(state: PrivateFeedbackViewState, result: ViewResult): PrivateFeedbackViewState {
        return when (result) {
            is GeneralResult -> reduceGeneralResult(state, result)
            is DisputeResult -> reduceDisputeResult(state, result)
            is ReplyResult -> reduceReplyResult(state, result)
            is DeleteReviewResult -> reduceDeleteReviewResult(state, result)
        }
    }

    fun reduceDeleteReviewResult(
        state: PrivateFeedbackViewState,
        result: DeleteReviewResult,
    ): PrivateFeedbackViewState {
        return when (result) {
            // Closing the sheet only drops deleteReviewState and leaves the given list unchanged.
            DeleteReviewResult.HideDeleteReviewSheet -> {
                state.copy(deleteReviewState = null)
            }
            is DeleteReviewResult.ShowDeleteReviewSheet -> {
                showDeleteReviewSheet(state, result)
            }
        }
    }

    fun showDeleteReviewSheet(
        state: PrivateFeedbackViewState,
        result: DeleteReviewResult.ShowDeleteReviewSheet,
    ): PrivateFeedbackViewState {
        // The match is on tradeId alone, so if the first item with that id is not a GivenReview,
        // the safe cast yields null and the error branch runs.
        val review = state.givenState.items.find { it.tradeId == result.tradeId } as? GivenReview
        return if (review != null) {
            state.copy(deleteReviewState = DeleteReviewState(item = review))
        } else {
            // This error snackbar carries no message text, unlike the ones built from
            // ShowErrorMessage.
            state.copy(snackbarState = SnackbarState(type = FinnSnackbarType.Error))
        }
    }

    fun reduceReplyResult(
        state: PrivateFeedbackViewState,
        result: ReplyResult,
    ): PrivateFeedbackViewState {
        return when (result) {
            is ReplyResult.ToggleReply -> {
                toggleReply(state, result)
            }
            is ReplyResult.ReplyInputUpdate -> {
                setReplyInput(state, result)
            }
            is ReplyResult.ReplyFailed -> {
                // A failed send clears only the sending flag, so the typed draft stays in place.
                setReplyInProgress(state, result.tradeId, false)
            }
            is ReplyResult.ReplyInProgress -> {
                setReplyInProgress(state, result.tradeId, true)
            }
            // Closing the sheet only drops deleteReplyState and leaves the received list
            // unchanged.
            ReplyResult.HideDeleteReplySheet -> {
                state.copy(deleteReplyState = null)
            }
            is ReplyResult.ShowDeleteReplySheet -> {
                showDeleteReplySheet(state, result)
            }
        }
    }

    fun showDeleteReplySheet(
        state: PrivateFeedbackViewState,
        result: ReplyResult.ShowDeleteReplySheet,
    ): PrivateFeedbackViewState {
        // The reply is found differently per item type. A ReceivedReview keeps it inside its
        // review, a DeletedIncomingReview holds it directly, and any other type or a missing trade
        // id gives null, which falls through to an error snackbar.
        val item = state.receivedState.items.find { it.tradeId == result.tradeId }
        val reply = when (item) {
            is ReceivedReview -> item.review.reply
            is DeletedIncomingReview -> item.reply
            else -> null
        }
        return if (reply != null) {
            state.copy(deleteReplyState = DeleteReplyState(reply))
        } else {
            state.copy(snackbarState = SnackbarState(type = FinnSnackbarType.Error))
        }
    }

    fun reduceDisputeResult(
        state: PrivateFeedbackViewState,
        result: DisputeResult,
    ): PrivateFeedbackViewState {
        return when (result) {
            // Dropping the whole DisputeReviewState discards its page, comment and selections, so
            // reopening starts from a fresh state.
            DisputeResult.HideDisputeSheet -> {
                state.copy(disputeReviewState = null)
            }
            is DisputeResult.OpenDisputeDialog -> {
                // Opening builds a new DisputeReviewState and replaces any earlier one. A null
                // itemId or userId becomes an empty string. hasReply is true only for a
                // ReceivedReview with a reply, so a DeletedIncomingReview that has a reply still
                // counts as having none here.
                state.copy(
                    disputeReviewState =
                        DisputeReviewState(
                            tradeId = result.tradeId,
                            adId = result.itemId ?: "",
                            userId = result.userId ?: "",
                            hasReply =
                                (
                                    state.receivedState.items.find { item ->
                                        item.tradeId == result.tradeId
                                    } as? ReceivedReview
                                )?.review?.reply != null,
                        ),
                )
            }
            is DisputeResult.DisputeInputUpdated -> {
                // Because of the safe call, input that arrives while no dispute sheet is open is
                // dropped and disputeReviewState stays null. The same holds for the page and
                // selection updates below.
                state.copy(
                    disputeReviewState =
                        state.disputeReviewState?.copy(comment = result.comment),
                )
            }
            DisputeResult.NextDisputePage -> {
                state.copy(
                    disputeReviewState =
                        state.disputeReviewState?.run {
                            // getNextPage reads the current page and selections from this same
                            // DisputeReviewState, so the selections must be set before moving on
                            // from SelectionPage.
                            copy(
                                page = getNextPage(this),
                            )
                        },
                )
            }
            DisputeResult.PreviousDisputePage -> {
                state.copy(
                    disputeReviewState =
                        state.disputeReviewState?.run {
                            copy(
                                page = getPreviousPage(this),
                            )
                        },
                )
            }
            is DisputeResult.SetSensitive -> {
                state.copy(
                    disputeReviewState =
                        state.disputeReviewState?.copy(
                            sensitive = result.selected,
                        ),
                )
            }
            is DisputeResult.SetTradeHappened -> {
                state.copy(
                    disputeReviewState =
                        state.disputeReviewState?.copy(
                            tradeHappened = result.selected,
                        ),
                )
            }
        }
    }

    /**
     * Moves forward one step. The branch out of SelectionPage is chosen by the two nullable flags,
     * compared against explicit true and false so that null counts as not chosen.
     */
    fun getNextPage(state: DisputeReviewState): DisputeReviewPage {
        return when (state.page) {
            DisputeReviewPage.LandingPage -> {
                DisputeReviewPage.SelectionPage
            }
            DisputeReviewPage.SelectionPage -> {
                // For example, sensitive = true gives Claim, sensitive = null with tradeHappened =
                // false gives Claim, and sensitive = false with tradeHappened = null gives
                // Feedback.
                if (state.sensitive == true || state.tradeHappened == false) {
                    DisputeReviewPage.Claim
                } else {
                    DisputeReviewPage.Feedback
                }
            }
            else -> state.page
        }
    }

    /**
     * Reverses getNextPage. Both Claim and Feedback go back to SelectionPage, whichever flags led
     * there.
     */
    fun getPreviousPage(state: DisputeReviewState): DisputeReviewPage {
        return when (state.page) {
            DisputeReviewPage.SelectionPage -> {
                DisputeReviewPage.LandingPage
            }
            DisputeReviewPage.Claim, DisputeReviewPage.Feedback -> {
                DisputeReviewPage.SelectionPage
            }
            else -> state.page
        }
    }

    fun reduceGeneralResult(
        state: PrivateFeedbackViewState,
        result: GeneralResult,
    ): PrivateFeedbackViewState {
        return when (result) {
            // Only the error flag is set. loading is left as it was.
            GeneralResult.Error -> {
                state.copy(error = true)
            }
            is GeneralResult.FeedbackLoaded -> {
                setFeedback(state, result)
            }
            GeneralResult.StartLoading -> {
                // Only the loading flag changes. error and the lists keep their current values.
                state.copy(loading = true)
            }
            GeneralResult.StopLoading -> {
                state.copy(loading = false)
            }
            GeneralResult.ClearSnackbar -> {
                // Clearing sets the snackbar to null whatever its type was.
                state.copy(snackbarState = null)
            }
            is GeneralResult.ShowErrorMessage -> {
                setErrorSnackbar(state, result)
            }
            is GeneralResult.ShowSuccessMessage -> {
                setSuccessSnackbar(state, result)
            }
            is GeneralResult.AppendGiven -> {
                appendGiven(state, result)
            }
            is GeneralResult.AppendPending -> {
                appendPending(state, result)
            }
            is GeneralResult.AppendReceived -> {
                appendReceived(state, result)
            }
        }
    }

    fun setSuccessSnackbar(
        state: PrivateFeedbackViewState,
        result: GeneralResult.ShowSuccessMessage,
    ): PrivateFeedbackViewState {
        // Replaces any snackbar already shown, including an error that has not yet been cleared.
        return state.copy(
            snackbarState =
                SnackbarState(
                    message = result.message,
                    type = FinnSnackbarType.Confirmation,
                ),
        )
    }

    /**
     * Also replaces any snackbar already shown, in the same way as setSuccessSnackbar.
     */
    fun setErrorSnackbar(
        state: PrivateFeedbackViewState,
        result: GeneralResult.ShowErrorMessage,
    ): PrivateFeedbackViewState =
        state.copy(
            snackbarState =
                SnackbarState(
                    message = result.message,
                    type = FinnSnackbarType.Error,
                ),
        )

    /**
     * Each update replaces the whole draft with a new ReplyInProgress holding only the text. It
     * does not check whether a draft was open, so an update for a closed reply creates one.
     */
    fun setReplyInput(
        state: PrivateFeedbackViewState,
        result: ReplyResult.ReplyInputUpdate,
    ): PrivateFeedbackViewState =
        state.copy(
            receivedState =
                state.receivedState.run {
                    copy(
                        items =
                            this.items.map { item ->
                                if (item.tradeId == result.tradeId && item is ReceivedReview) {
                                    // Only ReceivedReview items can hold a draft. Other types with
                                    // the same trade id are passed through unchanged.
                                    item.copy(replyInProgress = ReplyInProgress(result.text))
                                } else {
                                    item
                                }
                            },
                    )
                },
        )

    /**
     * Shared by ReplyFailed and ReplyInProgress, which differ only in the flag they pass.
     */
    fun setReplyInProgress(
        state: PrivateFeedbackViewState,
        tradeId: String,
        sending: Boolean,
    ): PrivateFeedbackViewState =
        state.copy(
            receivedState =
                state.receivedState.run {
                    copy(
                        items =
                            this.items.map { item ->
                                if (item.tradeId == tradeId && item is ReceivedReview) {
                                    // If the item has no open draft, the safe call keeps
                                    // replyInProgress null, so no sending state appears without a
                                    // draft.
                                    item.copy(
                                        replyInProgress =
                                            item.replyInProgress?.copy(sending = sending),
                                    )
                                } else {
                                    item
                                }
                            },
                    )
                },
        )

    fun setFeedback(
        state: PrivateFeedbackViewState,
        result: GeneralResult.FeedbackLoaded,
    ): PrivateFeedbackViewState {
        // Despite its name, receivedFeedback holds the converted pending list and is stored in
        // pendingState below.
        val receivedFeedback =
            privateFeedbackConverter.convertPending(
                pending = result.pending,
            )
        // Unlike convertPending, the given and received conversions also take the
        // ResourceProvider.
        val givenFeedback =
            privateFeedbackConverter.convertGiven(
                resourceProvider = resourceProvider,
                given = result.given,
            )
        val incomingFeedback =
            privateFeedbackConverter.convertReceived(
                resourceProvider = resourceProvider,
                receivedFeedback = result.received,
            )
        // All three lists are rebuilt rather than merged, so earlier appended pages are dropped.
        // error is cleared, and loading is left for StopLoading to reset.
        return state.copy(
            receivedState =
                ReceivedState(
                    items = incomingFeedback,
                    hasMore = result.receivedHasMore,
                ),
            givenState =
                GivenState(
                    items = givenFeedback,
                    hasMore = result.givenHasMore,
                ),
            pendingState =
                PendingState(
                    items = receivedFeedback,
                    hasMore = result.pendingHasMore,
                ),
            error = false,
        )
    }

    /**
     * Opens an empty draft when none exists. Otherwise it removes the draft, and any typed text is
     * lost.
     */
    fun toggleReply(
        state: PrivateFeedbackViewState,
        result: ReplyResult.ToggleReply,
    ): PrivateFeedbackViewState =
        state.copy(
            receivedState =
                state.receivedState.run {
                    copy(
                        items =
                            this.items.map { item ->
                                if (item.tradeId == result.tradeId && item is ReceivedReview) {
                                    item.copy(
                                        replyInProgress =
                                            if (item.replyInProgress == null) {
                                                ReplyInProgress("")
                                            } else {
                                                null
                                            },
                                    )
                                } else {
                                    item
                                }
                            },
                    )
                },
        )

    fun appendGiven(
        currentState: PrivateFeedbackViewState,
        result: GeneralResult.AppendGiven,
    ): PrivateFeedbackViewState {
        // The new page is converted before merging, so the items are compared by trade id in their
        // converted form.
        val givenFeedback = privateFeedbackConverter.convertGiven(resourceProvider, result.feedback)
        val allReviews = mergeReviews(currentState.givenState.items, givenFeedback)
        // page and hasMore are taken straight from the result, even when every item it carries
        // replaced an existing one.
        return currentState.copy(
            givenState =
                currentState.givenState.copy(
                    page = result.page,
                    items = allReviews,
                    hasMore = result.hasMore,
                ),
        )
    }

    fun appendPending(
        currentState: PrivateFeedbackViewState,
        result: GeneralResult.AppendPending,
    ): PrivateFeedbackViewState {
        // Pending pages use the same merge rules as given and received pages.
        val receivedFeedback = privateFeedbackConverter.convertPending(result.feedback)
        val allReviews = mergeReviews(currentState.pendingState.items, receivedFeedback)
        return currentState.copy(
            pendingState =
                currentState.pendingState.copy(
                    page = result.page,
                    items = allReviews,
                    hasMore = result.hasMore,
                ),
        )
    }

    fun appendReceived(
        currentState: PrivateFeedbackViewState,
        result: GeneralResult.AppendReceived,
    ): PrivateFeedbackViewState {
        // Received pages need the ResourceProvider for conversion, as in setFeedback.
        val incomingFeedback =
            privateFeedbackConverter.convertReceived(resourceProvider, result.feedback)
        val allReviews = mergeReviews(currentState.receivedState.items, incomingFeedback)
        return currentState.copy(
            receivedState =
                currentState.receivedState.copy(
                    page = result.page,
                    items = allReviews,
                    hasMore = result.hasMore,
                ),
        )
    }

    // Replaces existing items with the same trade id and appends the ones not yet present.
    fun <T : ReviewListItem> mergeReviews(
        oldList: List<T>,
        newList: List<T>,
    ): List<T> {
        // The merge works on a mutable copy, so oldList itself is never changed.
        val newItems = oldList.toMutableList()
        newList.forEach { newItem ->
            var hasUpdated = false
            // The scan runs over the whole list rather than stopping at the first hit, so every
            // old item with that trade id is replaced by the new one.
            val iterator = newItems.listIterator()
            while (iterator.hasNext()) {
                val oldItem = iterator.next()
                // For example, old [A1, B1] merged with new [B2, C1] gives [A1, B2, C1], with B2
                // in B1's slot and C1 added at the end.
                if (oldItem.tradeId == newItem.tradeId) {
                    iterator.set(newItem)
                    hasUpdated = true
                }
            }
            if (!hasUpdated) {
                // Items with no match are appended in newList order. If newList holds two items
                // with one trade id, the second replaces the first, which was appended a moment
                // earlier.
                newItems.add(newItem)
            }
        }
        // Returns a read-only copy, so callers cannot change the list held in the state.
        return newItems.toList()
    }
}
