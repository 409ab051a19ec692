/*
 * Pairs a list of outgoing feedback entries with the paging values returned alongside them.
 */
package com.talvimex.feedback.model

data class OutgoingPrivateFeedback(
    val pagingInfo: PagingInfo,
    val items: List<OutgoingFeedbackItemData>
)
