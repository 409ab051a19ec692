/*
 * Holds one outgoing feedback entry with trade, item, buyer flag and participant details but no
 * review.
 */
package com.talvimex.feedback.model

data class ExpiredFeedbackData(
    val tradeId: String,
    val item: Item?,
    val isBuyer: Boolean,
    val participantUserId: String?,
    val userName: String?,
) : OutgoingFeedbackItemData
