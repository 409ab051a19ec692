/*
 * Outgoing review list entry with the same trade, item and counterpart fields as GivenReview but
 * no Review.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting.ui.items

data class ExpiredReview(
    override val tradeId: String,
    override val itemImage: String?,
    override val userIsBuyer: Boolean,
    override val itemTitle: String,
    override val userName: String?,
    override val userId: String?,
) : OutgoingReviewListItem
