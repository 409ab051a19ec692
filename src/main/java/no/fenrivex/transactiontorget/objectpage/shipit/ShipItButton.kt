/*
 * Shows a full-width, bordered box with a caption above a quiet button that has a messages icon.
 * Tapping the box or the button calls the same onMessageClicked callback. The caller supplies both
 * texts, so the box holds no state of its own. A preview renders it with sample English strings.
 */
package no.fenrivex.transactiontorget.objectpage.shipit

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.transactiontorget.R

/**
 * The caller's modifier is applied only to the outer Row. The inner Column always builds its own
 * background, border and click modifiers, so a caller can position the box but cannot restyle it.
 */
@Composable
fun ShipItSendMessageBox(
    modifier: Modifier = Modifier,
    contactSellerText: String,
    actionText: String,
    onMessageClicked: () -> Unit
) {
    // The WarpTheme colors and dimensions used below are read inside this NMPTheme block.
    NMPTheme {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            modifier = modifier,
        ) {
            // The clickable comes before fillMaxWidth and wrapContentHeight, yet it still covers
            // the whole measured box. A tap on the caption or on the padding therefore also
            // triggers onMessageClicked.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .background(WarpTheme.colors.background.default)
                    .border(
                        WarpTheme.dimensions.borderWidth1,
                        WarpTheme.colors.border.default,
                        shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3)
                    )
                    .clickable { onMessageClicked() }
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .focusable(true),
            ) {
                // The caption has padding at the start, top and end but none at the bottom. The
                // button directly below supplies the spacing underneath it.
                WarpText(
                    text = contactSellerText,
                    style = WarpTextStyle.Caption,
                    modifier = Modifier.padding(
                        start = WarpTheme.dimensions.space3,
                        top = WarpTheme.dimensions.space3,
                        end = WarpTheme.dimensions.space3
                    )
                )
                // The button's smaller space1 padding on the start and bottom sits inside the
                // button's own touch area, unlike the caption's space3.
                WarpButton(
                    text = actionText,
                    onClick = { onMessageClicked() },
                    style = WarpButtonStyle.Quiet,
                    icon = R.drawable.ic_messages,
                    modifier = Modifier.padding(
                        start = WarpTheme.dimensions.space1,
                        bottom = WarpTheme.dimensions.space1
                    )
                )
            }
        }
    }
}


/**
 * The preview wraps the box in NMPTheme, although ShipItSendMessageBox already applies NMPTheme
 * itself.
 */
@Preview
@Composable
fun ShipItSendMessageBoxPreview() {
    NMPTheme {
        ShipItSendMessageBox(
            contactSellerText = "Shipping is offered. Contact the seller.",
            actionText = "Message seller",
            onMessageClicked = {},
        )
    }
}
