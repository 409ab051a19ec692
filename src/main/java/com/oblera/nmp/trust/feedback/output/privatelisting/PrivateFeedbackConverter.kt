/*
 * Three list conversions, one for each kind of feedback, each taking a whole list and returning
 * items of the screen's own item type.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting

import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.IncomingReviewListItem
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.OutgoingReviewListItem
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.PendingReview
import com.talvimex.feedback.model.IncomingFeedbackItemData
import com.talvimex.feedback.model.OutgoingFeedbackItemData
import com.talvimex.feedback.model.PendingFeedbackItemData
import no.fenrivex.android.util.ResourceProvider

/** Maps the repository's feedback models to the list items the screen shows. */
internal interface PrivateFeedbackConverter {
    fun convertPending(pending: List<PendingFeedbackItemData>): List<PendingReview>

    /**
     * Given and received items take a ResourceProvider, which pending items do without.
     */
    fun convertGiven(
        resourceProvider: ResourceProvider,
        given: List<OutgoingFeedbackItemData>,
    ): List<OutgoingReviewListItem>

    fun convertReceived(
        resourceProvider: ResourceProvider,
        receivedFeedback: List<IncomingFeedbackItemData>,
    ): List<IncomingReviewListItem>
}
