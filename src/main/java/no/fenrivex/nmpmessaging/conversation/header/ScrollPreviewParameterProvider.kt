/*
 * Gives previews both boolean values, so each is rendered once with false and once with true.
 */
package no.fenrivex.nmpmessaging.conversation.header

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

private class ScrollPreviewParameterProvider : PreviewParameterProvider<Boolean> {
    override val values = sequenceOf(
        false,
        true,
    )
}
