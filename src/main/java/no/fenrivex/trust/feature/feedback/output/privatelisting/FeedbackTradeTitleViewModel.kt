/*
 * Builds the display model for a trade's title row from a Trade and an optional Participant,
 * choosing one of four localized direction strings and exposing the other party's name and id only
 * when that party is not the current user.
 */
package no.fenrivex.trust.feature.feedback.output.privatelisting

import android.content.Context
import no.fenrivex.trust.R
import no.fenrivex.trust.feature.feedback.output.shared.model.Participant

data class FeedbackTradeTitleViewModel(
    val itemTitle: String? = null,
    val isSeller: Boolean = false,
    val otherParticipantId: String? = null,
    val otherParticipantName: String? = null,
    val tradeDirectionText: String? = null
) {
    companion object {
        @JvmStatic
        fun fromDataModel(context: Context, trade: Trade, participant: Participant?): FeedbackTradeTitleViewModel {

            // True only when a participant is present and its currentUser is exactly false; a null
            // participant or a null currentUser hides both the name and the id.
            val shouldShowParticipantName: Boolean = participant?.currentUser == false
            val participantName: String? = participant?.name?.takeIf { shouldShowParticipantName }
            val isSeller: Boolean = trade.isSeller == true

            // Branch order matters: the named labels are checked before the plain ones, so a
            // seller whose counterpart name is "Anna" gets the sold-to label formatted with
            // "Anna", while a seller with no visible name falls through to the plain sold label.
            val tradeDirectionText: String = when {
                participantName != null && isSeller -> {
                    context.getString(R.string.trust_sold_to_label, participantName)
                }
                participantName != null -> {
                    context.getString(R.string.trust_bought_from_label, participantName)
                }
                isSeller -> {
                    context.getString(R.string.trust_sold_label)
                }
                else -> {
                    context.getString(R.string.trust_bought_label)
                }
            }

            return FeedbackTradeTitleViewModel(
                itemTitle = trade.itemTitle,
                isSeller = isSeller,
                otherParticipantId = participant?.localId.takeIf { shouldShowParticipantName },
                otherParticipantName = participantName,
                tradeDirectionText = tradeDirectionText
            )
        }
    }

}
