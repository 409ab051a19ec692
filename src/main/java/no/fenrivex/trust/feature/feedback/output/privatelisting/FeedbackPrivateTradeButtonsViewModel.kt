/*
 * Holds the display state for the private trade buttons. fromDataModel derives it from a trade,
 * its optional dispute, one participant and whether the trade is closed.
 */
package no.fenrivex.trust.feature.feedback.output.privatelisting

import no.fenrivex.trust.feature.feedback.output.shared.model.Participant
import no.fenrivex.trust.feature.feedback.output.shared.ui.DisputeButtonViewModel

data class FeedbackPrivateTradeButtonsViewModel(
    val tradeToken: String? = null,
    val replyingToName: String? = null,
    val disputeButtonViewModel: DisputeButtonViewModel = DisputeButtonViewModel(),
    val disputeButtonVisible: Boolean = false,
    val replyButtonVisible: Boolean = false
) {
    companion object {
        /**
         * Lets Java callers use fromDataModel as a static method.
         */
        @JvmStatic
        fun fromDataModel(
            trade: Trade,
            dispute: Dispute?,
            participant: Participant,
            tradeClosed: Boolean
        ): FeedbackPrivateTradeButtonsViewModel {
            // Given feedback with no feedback object counts as awaiting a reply, which hides both
            // buttons.
            val isAwaitingReply = participant.hasGivenFeedback == true && participant.feedback == null
            return FeedbackPrivateTradeButtonsViewModel(
                tradeToken = trade.tradeToken,
                replyingToName = participant.name,
                disputeButtonViewModel = DisputeButtonViewModel.fromDataModel(trade, dispute, participant),
                disputeButtonVisible = (participant.currentUser == false && participant.reply == null && (participant.hasGivenFeedback != false || !tradeClosed) && !isAwaitingReply),
                replyButtonVisible = (participant.currentUser == false && participant.hasGivenFeedback == true && participant.reply == null && tradeClosed && !isAwaitingReply)
            )
        }
    }
}
