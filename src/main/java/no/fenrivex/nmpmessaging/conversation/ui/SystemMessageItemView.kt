/*
 * Renders one system message in a conversation as a full-width elevated card with centred content,
 * and reports it as viewed through a callback. The header is always shown, while the icon, body
 * text, sub text and bottom button appear only when their fields call for them. The caller owns
 * both callbacks: onView runs from an effect, and onMoreClick is wired to the bottom button. A
 * private preview draws the card in both the default and night modes.
 */
package no.fenrivex.nmpmessaging.conversation.ui

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.nmpmessaging.data.MessageItem

@Composable
fun SystemMessageItemView(message: MessageItem, onView: () -> Unit, onMoreClick: () -> Unit) {

    // Reports the message as viewed once, when it first enters the composition
    LaunchedEffect(Unit) {
        onView()
    }

    ElevatedCard(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = WarpDimensions.space1,
                vertical = WarpDimensions.space025
            ),
        shape = WarpTheme.shapes.roundedMedium,
        colors = CardDefaults.elevatedCardColors(
            containerColor = WarpTheme.colors.surface.elevated200
        ),
        elevation = CardDefaults.elevatedCardElevation(
            defaultElevation = WarpTheme.dimensions.shadowSmall
        )
    ) {
        // The outer column holds the divider and button outside the inner padding, so they span
        // the card's full width.
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Column(
                modifier = Modifier.padding(
                    all = WarpDimensions.space2
                ),
                verticalArrangement = Arrangement.spacedBy(WarpDimensions.space1),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Only the exact string FRAUD_WARNING adds the warning icon with a negative tint;
                // any other type shows no icon.
                if (message.systemMessageType == "FRAUD_WARNING") {
                    WarpIcon(
                        icon = WarpIconResources.warning,
                        tint = WarpTheme.colors.icon.negative
                    )
                }

                WarpText(
                    text = message.systemMessageHeader,
                    style = WarpTextStyle.CaptionStrong,
                    textAlign = TextAlign.Center
                )
                // Empty text is left out entirely rather than drawn blank, so spacedBy adds no gap
                // for a missing piece.
                if (message.systemMessageText.isNotEmpty()) {
                    WarpText(
                        text = message.systemMessageText,
                        color = WarpTheme.colors.text.subtle,
                        style = WarpTextStyle.Caption,
                        textAlign = TextAlign.Center
                    )
                }
                if (message.systemMessageSubText.isNotEmpty()) {
                    WarpText(
                        text = message.systemMessageSubText,
                        style = WarpTextStyle.Caption,
                        textAlign = TextAlign.Center
                    )
                }
            }
            // The label is both the button text and the switch for the action row, so an empty
            // label hides the divider and button and leaves onMoreClick unreachable.
            if (message.systemMessageLabel.isNotEmpty()) {
                HorizontalDivider(
                    color = WarpTheme.colors.border.default
                )
                // The quiet button fills the card width, and maxLines = 2 caps how far a long
                // label can wrap.
                WarpButton(
                    text = message.systemMessageLabel,
                    onClick = onMoreClick,
                    modifier = Modifier.fillMaxWidth(),
                    style = WarpButtonStyle.Quiet,
                    maxLines = 2
                )
            }
        }
    }
}

@Composable
@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES)
private fun SystemMessageItemPreview() {
    NMPTheme {
        Column(Modifier.padding(all = WarpDimensions.space2)) {
            // The no-op callbacks keep the preview free of side effects while it shows sample
            // data.
            SystemMessageItemView(
                message = SystemMessageProvider.createSystemWarning(false),
                onView = { },
                onMoreClick = { }
            )
        }
    }
}
