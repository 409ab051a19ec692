/*
 * Provides composable lambdas for the reply bar: a placeholder text styled from FinnTheme, and a
 * sample reply bar built from fixed arguments that is shown either bare or inside FinnTheme.
 */
package no.fenrivex.nmpmessaging.conversation

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import java.util.Locale
import kotlin.collections.emptyList
import no.fenrivex.nmpmessaging.R
import no.fenrivex.nmpmessaging.conversation.header.getPreviewConversationEvents
import theme.FinnTheme

internal val replyBarPlaceholder: @Composable () -> Unit = {
    val text: String = stringResource(R.string.send_message_text)
    Text(
        text = text,
        color = FinnTheme.warpColors.text.placeholder,
        style = FinnTheme.typography.body,
    )
}

/**
 * Passes ReplyBar empty text, null, the default locale, an empty list, no-op callbacks and the
 * preview conversation events.
 */
internal val sampleReplyBar: @Composable () -> Unit = {
    ReplyBar(
        "",
        null,
        Locale.getDefault(),
        emptyList(),
        {},
        {},
        getPreviewConversationEvents(),
        { _, _ -> },
    )
}

internal val themedSampleReplyBar: @Composable () -> Unit = {
    FinnTheme {
        // Renders the same content as sampleReplyBar, but inside FinnTheme.
        sampleReplyBar()
    }
}
