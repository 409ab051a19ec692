/*
 * Builds the list-row model for a finished private trade, deriving title, participant and button
 * sub-models from a single Trade plus its participants and optional dispute. Every property
 * defaults to null, so an empty instance can be created without any data, and the identifiers are
 * copied straight from the trade.
 */
package no.fenrivex.trust.feature.feedback.output.privatelisting

import android.content.Context
import no.fenrivex.trust.feature.feedback.output.shared.model.Participant
import no.fenrivex.trust.feature.feedback.output.shared.viewmodel.FeedbackListItem
import no.fenrivex.trust.feature.feedback.output.shared.viewmodel.FeedbackParticipantViewModel

data class FeedbackPrivateFinishedViewModel(
    val tradeToken: String? = null,
    val tradeId: String? = null,
    val titleViewModel: FeedbackTradeTitleViewModel? = null,
    val participantViewModel: FeedbackParticipantViewModel? = null,
    val buttonsViewModel: FeedbackPrivateTradeButtonsViewModel? = null,
    val adId: String? = null
) : FeedbackListItem() {
    companion object {
        @JvmStatic
        fun fromDataModel(
            context: Context,
            trade: Trade,
            tradeClosed: Boolean,
            participantFeedback: Participant,
            participantTrade: Participant,
            dispute: Dispute?
        ): FeedbackPrivateFinishedViewModel {
            // The two participants are split by role: participantTrade only shapes the title,
            // while participantFeedback drives both the participant row and the buttons. The
            // dispute may be null and is passed on unchanged, and adId comes from the trade's
            // itemExternalId.
            return FeedbackPrivateFinishedViewModel(
                tradeToken = trade.tradeToken,
                tradeId = trade.tradeId,
                titleViewModel = FeedbackTradeTitleViewModel.fromDataModel(
                    context,
                    trade,
                    participantTrade
                ),
                participantViewModel = FeedbackParticipantViewModel.fromDataModel(
                    context,
                    participantFeedback,
                    trade,
                    dispute,
                    true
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
