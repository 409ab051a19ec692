/*
 * Carries only trade, item and counterpart fields for an incoming review list entry, with no
 * review value attached.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting.ui.items

data class ExpiredIncomingReview(
    override val tradeId: String,
    override val itemImage: String?,
    override val userIsBuyer: Boolean,
    override val itemTitle: String,
    override val userName: String?,
    override val userId: String?,
) : IncomingReviewListItem
