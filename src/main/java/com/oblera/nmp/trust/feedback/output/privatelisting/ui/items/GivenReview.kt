/*
 * Outgoing review list entry that adds a Review value to the shared trade, item and counterpart
 * fields.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting.ui.items

data class GivenReview(
    override val tradeId: String,
    override val itemImage: String?,
    override val userIsBuyer: Boolean,
    override val itemTitle: String,
    override val userName: String?,
    val review: Review,
    override val userId: String?,
) : OutgoingReviewListItem
