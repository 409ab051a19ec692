/*
 * Immutable state holding received and given feedback lists and which one is shown. It defaults to
 * received, with both lists empty.
 */
package no.fenrivex.trust.feature.feedback.output.privatelisting

import no.fenrivex.trust.feature.feedback.output.shared.viewmodel.FeedbackListItem

data class PrivateListingViewModel(
    val displayType: PrivateFeedbackListingView.FeedbackType = PrivateFeedbackListingView.FeedbackType.RECEIVED,
    val receivedReviews: List<FeedbackListItem> = emptyList(),
    val givenReviews: List<FeedbackListItem> = emptyList()
)
