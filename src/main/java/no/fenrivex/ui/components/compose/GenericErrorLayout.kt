/*
 * Shows a full-screen, centred error state: an alert icon, a title, a message and a secondary
 * action button stacked top to bottom inside NMPTheme. The caller supplies all text and the click
 * action, and the layout keeps no state of its own. Two private previews call it with sample text,
 * one on a Surface using the Warp default background.
 */
package no.fenrivex.ui.components.compose

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.theme.WarpTheme
import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions

@PreviewLight
@PreviewDark
@Composable
private fun PreviewGenericErrorLayout() {
    FinnThemePreview {
        Surface(
            color = WarpTheme.colors.background.default,
        ) {
            // The message starts with a newline, so the preview shows how a leading line break
            // widens the gap under the title.
            GenericErrorLayout(
                title = "Lorem ipsum dolor sit amet, consectetur adipiscing elit",
                message = "\nLorem ipsum dolor sit amet, consectetur adipiscing elit. Donec nec lorem vitae sem malesuada porta. Sed venenatis convallis dui, et dignissim justo ornare auctor.",
                buttonText = "Action Button",
                onClick = {},
            )
        }
    }
}

@Composable
fun GenericErrorLayout(
    title: String,
    message: String,
    buttonText: String,
    onClick: () -> Unit
) {
    // The layout applies NMPTheme itself instead of relying on the caller to provide a theme.
    NMPTheme {
        // fillMaxSize together with Center arrangement and CenterHorizontally alignment places the
        // whole stack in the middle of whatever space the parent gives.
        Column(
            Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Color.Unspecified keeps the drawable's own colours instead of tinting it, and the
            // null description leaves the icon out of accessibility reading.
            Icon(
                painter = painterResource(R.drawable.ic_alert_error),
                contentDescription = null,
                tint = Color.Unspecified
            )
            // The space3 vertical padding sets the gap between the icon and the title and between
            // the title and the message. TextAlign.Center centres each wrapped line, while align
            // only centres the text block.
            WarpText(
                text = title,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(
                        horizontal = WarpDimensions.space1,
                        vertical = WarpDimensions.space3
                    ),
                style = WarpTextStyle.Title3,
                textAlign = TextAlign.Center
            )
            // The message has horizontal padding only, so the gap above it comes from the title's
            // bottom padding.
            WarpText(
                text = message,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(horizontal = WarpDimensions.space1),
                style = WarpTextStyle.Body,
                textAlign = TextAlign.Center
            )
            // onClick is passed through unchanged, and the vertical padding separates the button
            // from the message.
            WarpButton(
                text = buttonText,
                onClick = onClick,
                modifier = Modifier.padding(vertical = WarpDimensions.space3),
                style = WarpButtonStyle.Secondary
            )
        }
    }
}

/**
 * These two previews render at a fixed 411x891 dp reference phone, once in light mode and once in
 * night mode.
 */
@Preview(
    device = "spec:id=reference_phone,shape=Normal,width=411,height=891,unit=dp,dpi=420",
    uiMode = Configuration.UI_MODE_NIGHT_NO
)
@Preview(
    device = "spec:id=reference_phone,shape=Normal,width=411,height=891,unit=dp,dpi=420",
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Composable
private fun GenericErrorLayoutPreview() {
    NMPTheme {
        GenericErrorLayout(
            title = "Ouh, something went wrong",
            message = "We couldn't load the page at the moment - try again in a while. Hopefully \n",
            buttonText = "Try again",
            onClick = {}
        )
    }
}
