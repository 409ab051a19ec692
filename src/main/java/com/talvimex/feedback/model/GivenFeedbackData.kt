/*
 * Holds one outgoing feedback entry whose trade, item and participant details come with an
 * optional review and reply.
 */
package com.talvimex.feedback.model

data class GivenFeedbackData(
    val tradeId: String,
    val item: Item?,
    val isBuyer: Boolean,
    val participantUserId: String?,
    val userName: String?,
    val review: ReviewData?,
    val reply: ReplyData?,
) : OutgoingFeedbackItemData
