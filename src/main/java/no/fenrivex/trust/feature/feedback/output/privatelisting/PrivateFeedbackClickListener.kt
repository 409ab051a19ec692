/*
 * Declares the callbacks a private feedback list raises when review, reply, dispute and user
 * elements are tapped; implementers receive links, tokens or ids, and some of them may be null.
 */
package no.fenrivex.trust.feature.feedback.output.privatelisting

import no.fenrivex.trust.feature.feedback.output.shared.viewmodel.FeedbackParticipantViewModel

interface PrivateFeedbackClickListener {
    fun deleteReviewClicked(feedbackLink: String, previewReviewViewModel: FeedbackParticipantViewModel)
    fun deleteReplyClicked(replyLink: String)
    fun leaveReviewClicked(tradeId: String)
    fun leaveReplyClicked(tradeToken: String, replyingToName: String?)
    fun userClicked(id: String)
    fun disputeClicked(tradeToken: String, adId: String?, userId: String?)
}
