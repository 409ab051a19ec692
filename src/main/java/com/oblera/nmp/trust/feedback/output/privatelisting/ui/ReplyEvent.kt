/*
 * Reply view events. Each is keyed by trade id except DeleteReplyAcknowledged, which carries a
 * reply id, and DeleteReplyCancelled, which carries nothing. Being sealed, a when over ReplyEvent
 * can be exhaustive.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting.ui

sealed interface ReplyEvent : PrivateFeedbackViewEvent {
    data class OpenReply(val tradeId: String) : ReplyEvent
    data class CancelReply(val tradeId: String) : ReplyEvent
    data class SendReply(val tradeId: String, val reply: String) : ReplyEvent
    data class ReplyInputChanged(val tradeId: String, val text: String) : ReplyEvent
    data class DeleteReplyClicked(val tradeId: String) : ReplyEvent
    data class DeleteReplyAcknowledged(val replyId: String) : ReplyEvent
    object DeleteReplyCancelled : ReplyEvent
}
