/*
 * Holds the state for a deleted incoming review card, which shows the name as anonymous unless
 * both userName and userId are set.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting.ui.items

data class DeletedIncomingReview(
    override val tradeId: String,
    override val itemImage: String?,
    override val userIsBuyer: Boolean,
    override val itemTitle: String,
    override val userName: String?,
    override val userId: String?,
    val reply: ReplyData?,
) : IncomingReviewListItem
