/*
 * Turns one participant, with its optional feedback and reply plus the trade and dispute, into a
 * flat, display-ready list item for feedback screens. The companion factory derives visibility
 * flags and localized strings from the participant's fields and the shownInPrivate flag, then
 * passes all of them to the data class constructor. Two enums tell the view which block, feedback
 * or reply, carries the dispute or delete button. An Android Context is needed for every string
 * resource lookup.
 */
package no.fenrivex.trust.feature.feedback.output.shared.viewmodel

import android.content.Context
import no.fenrivex.trust.R
import no.fenrivex.trust.feature.feedback.input.model.Role
import no.fenrivex.trust.feature.feedback.output.privatelisting.Dispute
import no.fenrivex.trust.feature.feedback.output.privatelisting.Trade
import no.fenrivex.trust.feature.feedback.output.publiclisting.PublicFeedback
import no.fenrivex.trust.feature.feedback.output.shared.model.Participant
import no.fenrivex.trust.feature.feedback.output.shared.model.Reply
import no.fenrivex.trust.feature.feedback.output.shared.ui.DisputeButtonViewModel
import no.fenrivex.trustcomponent.component.koin.resourceProviderOf
import no.fenrivex.trustcomponent.utils.FormatUtils

/**
 * Represents a combination of content from a [PublicFeedback](publiclisting)
 * and a [Participant](shared). Reply is included inside the data model object, if available.
 */
data class FeedbackParticipantViewModel(
    val id: String? = null,
    val feedbackLink: String? = null,
    val replyLink: String? = null,
    val role: Role? = null,
    val itemTitle: String? = null,
    val shownInPrivate: Boolean = false,
    val nameFormatted: String? = null,
    val textReviewVisible: Boolean = false,
    val textReviewFormatted: String? = null,
    val givenScoreFormatted: String? = null,
    val dateVisible: Boolean = false,
    val dateFormatted: String? = null,
    val disputeButtonViewModel: DisputeButtonViewModel = DisputeButtonViewModel(),
    val disputeButtonVisibility: DisputeButtonVisibility = DisputeButtonVisibility.NONE,
    val deleteButtonVisibility: DeleteButtonVisibility = DeleteButtonVisibility.NONE,
    val reviewDeleted: Boolean = false,
    val reviewDeletedFormatted: String? = null,
    val replyVisible: Boolean = false,
    val replyTextFormatted: String? = null,
    val replyDateFormatted: String? = null,
    val replyNameFormatted: String? = null,
    val replyAuthorAvatarUrl: String? = null,
    val clickable: Boolean = false
) : FeedbackListItem() {

    /**
     * Picks which block shows the dispute button; NONE hides it.
     */
    enum class DisputeButtonVisibility {
        NONE, FEEDBACK, REPLY
    }

    /**
     * Picks which block shows the delete button; NONE hides it.
     */
    enum class DeleteButtonVisibility {
        NONE, FEEDBACK, REPLY
    }

    companion object {
        /**
         * Data model -> view model mapping for a single participant item.
         */
        @JvmStatic
        fun fromDataModel(
            context: Context,
            participant: Participant,
            trade: Trade?,
            dispute: Dispute?,
            shownInPrivate: Boolean
        ): FeedbackParticipantViewModel {
            // Merged data model
            val feedback: PublicFeedback? = participant.feedback
            // Same object as participant.reply, which the flag checks below read directly.
            val reply: Reply? = participant.reply
            // Merged view model
            val isCurrentUser: Boolean = (participant.currentUser == true)
            // True whenever a reply object exists, even if its text is empty.
            val replyVisible: Boolean = (participant.reply != null)

            // The participant is marked as having given feedback but no feedback object is
            // present; a null hasGivenFeedback counts as false.
            val reviewDeleted: Boolean = (
                participant.hasGivenFeedback == true && participant.feedback == null
            )

            // Only a private listing that has a reply gets a dispute button. For example, private
            // with reply and current user gives REPLY; private with reply, another user and an
            // existing review gives FEEDBACK; a deleted review gives NONE; any public listing
            // gives NONE.
            val disputeButtonVisibility = when {
                participant.reply != null && shownInPrivate -> {
                    when {
                        participant.currentUser == true -> DisputeButtonVisibility.REPLY
                        reviewDeleted == false -> DisputeButtonVisibility.FEEDBACK
                        else -> DisputeButtonVisibility.NONE
                    }
                }
                else -> DisputeButtonVisibility.NONE
            }

            // First matching branch wins. For example, a current user with an existing review gets
            // FEEDBACK even when a reply exists. A current user with a deleted review matches
            // neither branch, because the second requires another user, so gets NONE.
            val deleteButtonVisibility = when {
                shownInPrivate && isCurrentUser && !reviewDeleted -> DeleteButtonVisibility.FEEDBACK // Delete review
                shownInPrivate && !isCurrentUser && replyVisible -> DeleteButtonVisibility.REPLY // Delete reply
                else -> DeleteButtonVisibility.NONE
            }

            // The current user always sees the "you" string, whatever participant.name holds; a
            // null name falls back to the anonymous string.
            val nameFormatted: String = when {
                isCurrentUser -> context.getString(R.string.trust_you)
                else -> participant.name ?: context.getString(R.string.trust_anonymous_user)
            }

            // The placeholder for a missing comment depends on whether the entry belongs to the
            // current user.
            val textReviewFormatted: String? = FormatUtils.formatComment(
                comment = feedback?.textReview,
                emptyComment = context.getString(
                    when {
                        isCurrentUser ->
                            R.string.trust_you_no_comment_left
                        else ->
                            R.string.trust_user_no_comment_left
                    }
                )
            )

            // In a private listing, another participant's entry labels the reply as the viewer's
            // own. Otherwise the label embeds the replier's name, or the anonymous string when
            // that name is null.
            val replyNameFormatted: String = when {
                !isCurrentUser && shownInPrivate -> context.getString(R.string.trust_your_reply)
                else -> {
                    val replierName: String = reply?.name
                        ?: context.getString(R.string.trust_anonymous_user)
                    context.getString(R.string.trust_users_reply, replierName)
                }
            }

            // Built from nameFormatted, so a deleted review by the current user uses the "you"
            // string.
            val reviewDeletedFormatted: String = context.getString(
                R.string.trust_deleted_review_text, nameFormatted
            )

            // Participant items carry no item title
            val title = null

            // Arguments mix positional and named forms and rely on the constructor's declaration
            // order, so reordering the fields shifts values silently. textReviewVisible is false
            // for null or empty text even though a placeholder text is still formatted. clickable
            // needs a localId and an entry that is not the current user's.
            return FeedbackParticipantViewModel(

                // -- Participant id
                participant.localId,

                // -- Feedback, except reply fields, handled separately
                feedback?.linkSelf?.getUrl(),
                reply?.linkSelf?.getUrl(),
                participant.role,
                title,
                shownInPrivate,
                nameFormatted,
                textReviewVisible = !feedback?.textReview.isNullOrEmpty(),
                textReviewFormatted,
                givenScoreFormatted = FormatUtils.formatScore(
                    resourceProviderOf(context), feedback?.normalizedScore
                ),
                dateVisible = (feedback?.givenAt != null),
                dateFormatted = FormatUtils.formatDate(feedback?.givenAt),

                // -- Dispute fields
                disputeButtonViewModel = DisputeButtonViewModel.fromDataModel(trade, dispute, participant),
                disputeButtonVisibility,
                deleteButtonVisibility,
                reviewDeleted,
                reviewDeletedFormatted,

                // -- Reply fields
                replyVisible,
                replyTextFormatted = FormatUtils.formatComment(
                    comment = reply?.text,
                    emptyComment = null
                ),
                replyDateFormatted = FormatUtils.formatDate(
                    date = reply?.givenAt
                ),
                replyNameFormatted,
                replyAuthorAvatarUrl = reply?.avatarUrl,
                clickable = participant.localId != null &&
                    !isCurrentUser
            )
        }
    }
}
