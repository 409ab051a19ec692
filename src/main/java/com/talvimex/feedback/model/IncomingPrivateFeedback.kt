/*
 * Pairs a list of incoming feedback entries with the paging values returned alongside them.
 */
package com.talvimex.feedback.model

data class IncomingPrivateFeedback(
    val pagingInfo: PagingInfo,
    val items: List<IncomingFeedbackItemData>
)
