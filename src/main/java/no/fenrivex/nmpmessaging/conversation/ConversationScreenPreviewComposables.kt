package no.fenrivex.nmpmessaging.conversation

import androidx.compose.runtime.Composable

/**
 * Text and image message sets render as separate previews.
 */
internal val screenPreviewLambda1: @Composable () -> Unit = {
    ConversationPreview(messages = createPreviewTextMessages())
}

internal val screenPreviewLambda2: @Composable () -> Unit = {
    ConversationPreview(messages = createPreviewImageMessages())
}
