/*
 * Holds one outgoing-review list row whose review was deleted, with trade, item, user details and
 * an optional reply.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting.ui.items

data class DeletedOutgoingReview(
    override val tradeId: String,
    override val itemImage: String?,
    override val userIsBuyer: Boolean,
    override val itemTitle: String,
    override val userName: String?,
    override val userId: String?,
    val reply: ReplyData?,
) : OutgoingReviewListItem
