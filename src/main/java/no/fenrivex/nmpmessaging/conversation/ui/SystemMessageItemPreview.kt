/*
 * A preview-only composable that shows how SystemMessageItemView draws one system message on the
 * default background with padding. It builds a MessageItem of the SYSTEM type whose metadata holds
 * sample label, header, text and type entries. Both callbacks get empty lambdas, so taps in the
 * preview do nothing.
 */
package no.fenrivex.nmpmessaging.conversation.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.nmpmessaging.data.MessageItem
import no.fenrivex.nmpmessaging.data.MessageType

@Preview
@Composable
fun SystemMessageItemPreview() {
    Column(
        modifier = Modifier
            .background(WarpTheme.colors.background.default)
            .padding(WarpDimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // An empty chatId and no-op callbacks are enough here, because the preview only draws the
        // item.
        SystemMessageItemView(
            MessageItem(
                type = MessageType.SYSTEM.label,
                chatId = "",
                metadata = mapOf(
                    "label" to "Review Now",
                    "header" to "Unusual Login Attempt",
                    "text" to "We've noticed a login attempt from an unrecognized device. Please verify your activity.",
                    "type" to "FRAUD_WARNING"
                )
            ),
            {},
            {}
        )
    }
}
