/*
 * Result types of the private feedback screen: GeneralResult covers loading, messages, the first
 * load and paging of each list, and ReplyResult covers a reply's input, sending and deletion,
 * keyed by trade id.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting

import com.talvimex.feedback.model.IncomingFeedbackItemData
import com.talvimex.feedback.model.OutgoingFeedbackItemData
import com.talvimex.feedback.model.PendingFeedbackItemData

/**
 * What the event processor hands back: a ViewResult for the reducer, or a NavigationEvent for the
 * fragment.
 */
sealed interface PrivateFeedbackResult

/**
 * Only ViewResult values reach the reducer, since reduce takes this type.
 */
sealed interface ViewResult : PrivateFeedbackResult

sealed class GeneralResult : ViewResult {
    /**
     * Results without data are singletons and are compared by identity.
     */
    object StartLoading : GeneralResult()
    object StopLoading : GeneralResult()
    object Error : GeneralResult()
    object ClearSnackbar : GeneralResult()

    /** A null message shows the generic error text. */
    data class ShowErrorMessage(val message: String? = null) : GeneralResult()
    data class ShowSuccessMessage(val message: String) : GeneralResult()

    /** The first page of all three lists. */
    data class FeedbackLoaded(
        val pending: List<PendingFeedbackItemData>,
        val pendingHasMore: Boolean,
        val given: List<OutgoingFeedbackItemData>,
        val givenHasMore: Boolean,
        val received: List<IncomingFeedbackItemData>,
        val receivedHasMore: Boolean,
    ) : GeneralResult()

    /**
     * Append results carry the page loaded and whether more follow, so each list pages on its own.
     */
    data class AppendPending(
        val page: Int,
        val feedback: List<PendingFeedbackItemData>,
        val hasMore: Boolean,
    ) : GeneralResult()

    data class AppendReceived(
        val page: Int,
        val feedback: List<IncomingFeedbackItemData>,
        val hasMore: Boolean,
    ) : GeneralResult()

    data class AppendGiven(
        val page: Int,
        val feedback: List<OutgoingFeedbackItemData>,
        val hasMore: Boolean,
    ) : GeneralResult()
}

sealed class ReplyResult : ViewResult {
    /**
     * Every reply result names the trade it applies to, except hiding the delete sheet, which
     * needs no id.
     */
    data class ToggleReply(val tradeId: String) : ReplyResult()
    data class ReplyInputUpdate(val tradeId: String, val text: String) : ReplyResult()
    data class ReplyInProgress(val tradeId: String) : ReplyResult()
    data class ReplyFailed(val tradeId: String) : ReplyResult()
    data class ShowDeleteReplySheet(val tradeId: String) : ReplyResult()
    object HideDeleteReplySheet : ReplyResult()
}
