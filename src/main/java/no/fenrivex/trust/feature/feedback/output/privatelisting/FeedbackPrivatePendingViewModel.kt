/*
 * Builds the list-row model for a pending private trade that FeedbackPrivatePendingView renders,
 * deriving title, pending-status and button sub-models from one Trade. All properties default to
 * null, which gives the empty instance the view binds when cleared.
 */
package no.fenrivex.trust.feature.feedback.output.privatelisting

import android.content.Context
import no.fenrivex.trust.feature.feedback.output.shared.model.Participant
import no.fenrivex.trust.feature.feedback.output.shared.viewmodel.FeedbackListItem

data class FeedbackPrivatePendingViewModel(
    val tradeToken: String? = null,
    val tradeId: String? = null,
    val titleViewModel: FeedbackTradeTitleViewModel? = null,
    val pendingViewModel: FeedbackPendingViewModel? = null,
    val buttonsViewModel: FeedbackPrivateTradeButtonsViewModel? = null,
    val adId: String? = null
) : FeedbackListItem() {
    companion object {
        @JvmStatic
        fun fromDataModel(
            context: Context,
            trade: Trade,
            tradeClosed: Boolean = true,
            participantFeedback: Participant,
            participantTrade: Participant,
            dispute: Dispute?
        ): FeedbackPrivatePendingViewModel {
            // The title uses only participantTrade, the pending model takes both participants, and
            // the buttons use participantFeedback with the dispute.
            return FeedbackPrivatePendingViewModel(
                tradeToken = trade.tradeToken,
                tradeId = trade.tradeId,
                titleViewModel = FeedbackTradeTitleViewModel.fromDataModel(
                    context,
                    trade,
                    participantTrade
                ),
                pendingViewModel = FeedbackPendingViewModel.fromDataModel(
                    context,
                    trade,
                    tradeClosed,
                    participantFeedback,
                    participantTrade
                ),
                buttonsViewModel = FeedbackPrivateTradeButtonsViewModel.fromDataModel(
                    trade,
                    dispute,
                    participantFeedback,
                    tradeClosed
                ),
                adId = trade.itemExternalId
            )
        }
    }
}
