/*
 * Offers two composable lambdas that render ConversationPreview, one with generated text messages
 * and one with generated image messages.
 */
package no.fenrivex.nmpmessaging.conversation

import androidx.compose.runtime.Composable

internal val textMessagesPreview: @Composable () -> Unit = {
    ConversationPreview(messages = createPreviewTextMessages())
}

internal val imageMessagesPreview: @Composable () -> Unit = {
    ConversationPreview(messages = createPreviewImageMessages())
}
