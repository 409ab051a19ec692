/*
 * Holds one incoming feedback entry with trade, item, buyer flag and participant details, without
 * review or reply.
 */
package com.talvimex.feedback.model

data class ExpiredIncomingFeedbackData(
    val tradeId: String,
    val item: Item?,
    val isBuyer: Boolean,
    val participantUserId: String?,
    val userName: String?,
) : IncomingFeedbackItemData
