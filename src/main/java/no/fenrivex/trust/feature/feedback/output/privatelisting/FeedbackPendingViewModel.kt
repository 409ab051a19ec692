/*
 * Holds the display state for one participant's pending-feedback row and builds it from a trade
 * and that trade's two participants. fromDataModel reduces the nullable participant flags to
 * booleans, decides whether the review button shows and picks one status string. While the trade
 * is still open, that string can be a countdown from getTimeLeftToLeaveReviewMessage.
 */
package no.fenrivex.trust.feature.feedback.output.privatelisting

import android.content.Context
import java.util.Date
import no.fenrivex.trust.R
import no.fenrivex.trust.core.util.daysUntil
import no.fenrivex.trust.feature.feedback.output.shared.model.Participant
import no.fenrivex.trust.feature.feedback.output.shared.viewmodel.FeedbackListItem

data class FeedbackPendingViewModel(
    val userId: String? = null,
    val tradeId: String? = null,
    val currentUser: Boolean = false,
    val leftReview: Boolean = false,
    val opposingUserLeftReview: Boolean = false,
    val tradeOpen: Boolean = false,
    val nameFormatted: String? = null,
    val message: String? = null,
    val leaveReviewButtonVisible: Boolean = false,
    val userClickable: Boolean = false,
    val isSeller: Boolean = false
) : FeedbackListItem() {
    companion object {
        @JvmStatic
        fun fromDataModel(context: Context, trade: Trade, tradeExpired: Boolean, user: Participant, opposingUser: Participant): FeedbackPendingViewModel {
            val userName = user.name ?: context.getString(R.string.trust_anonymous_user)
            val currentUser = user.currentUser == true
            val participantLeftFeedback = user.hasGivenFeedback == true
            val otherUserLeftFeedback = opposingUser.hasGivenFeedback == true
            // Never true once the trade has expired. For example, for the current user with
            // hasGivenFeedback false on an unexpired trade it is true. For the other participant
            // it depends only on whether the opposing participant has given feedback.
            val canLeaveReview = !tradeExpired && (currentUser && !participantLeftFeedback || !currentUser && !otherUserLeftFeedback)
            // Branches are tried in order and the first match wins. Cases with no branch, such as
            // a current user who already left feedback, give a null message.
            val statusText = when {
                currentUser && !participantLeftFeedback && !tradeExpired -> getTimeLeftToLeaveReviewMessage(context, trade)
                currentUser && !participantLeftFeedback && tradeExpired -> context.getString(R.string.trust_you_left_no_review)
                !currentUser && participantLeftFeedback && !tradeExpired && !otherUserLeftFeedback -> context.resources.getString(R.string.trust_user_hidden_review, userName)
                !currentUser && !participantLeftFeedback && !tradeExpired && otherUserLeftFeedback -> context.resources.getString(R.string.trust_user_pending_review, userName)
                !currentUser && !participantLeftFeedback && !tradeExpired && !otherUserLeftFeedback -> getTimeLeftToLeaveReviewMessage(context, trade)
                !currentUser && !participantLeftFeedback && tradeExpired -> context.getString(R.string.trust_user_left_no_review, userName)
                else -> null
            }
            // Only a participant who is not the current user and has a localId becomes clickable.
            return FeedbackPendingViewModel(
                userId = user.localId,
                tradeId = trade.tradeId,
                currentUser = user.currentUser == true,
                leftReview = participantLeftFeedback,
                opposingUserLeftReview = otherUserLeftFeedback,
                tradeOpen = !tradeExpired,
                nameFormatted = userName,
                message = statusText,
                leaveReviewButtonVisible = canLeaveReview,
                userClickable = user.localId != null && !currentUser,
                isSeller = trade.isSeller == true
            )
        }

        private fun getTimeLeftToLeaveReviewMessage(context: Context, trade: Trade): String {
            // A null expiry date and a non-positive day count both become 0. For example, 3 days
            // left gives the plural string with 3, while -2 or 0 gives the end-of-day string.
            val daysLeft = (trade.expiryDate?.let { Date().daysUntil(it) } ?: 0).takeIf { it > 0 } ?: 0
            return if (daysLeft == 0) context.getString(R.string.trust_leave_review_til_end_of_day)
            else context.resources.getQuantityString(R.plurals.trust_time_remaining_to_leave_review, daysLeft, daysLeft)
        }
    }

}
