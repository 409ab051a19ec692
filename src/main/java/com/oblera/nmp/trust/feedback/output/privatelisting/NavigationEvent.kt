/*
 * Navigation requests that also count as private feedback results: open a conversation, profile,
 * review flow or URL, or close the screen.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting

sealed class NavigationEvent: PrivateFeedbackResult {
    data class OpenConversation(val itemId: String, val userId: String, val conversationId: String) :
        NavigationEvent()

    data class OpenProfile(val userId: String) : NavigationEvent()

    data class OpenReviewFlow(val tradeId: String) : NavigationEvent()

    data class OpenUrl(val url: String) : NavigationEvent()

    object Close : NavigationEvent()
}
