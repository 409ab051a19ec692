/*
 * Lays out the camera screen's top control strip: a centred flash toggle and a confirm button
 * inside one Box. In landscape the Box fills the screen height, and in portrait it fills the
 * width. TopControls reads the orientation and passes the flash state and callbacks down to
 * FlashToggleButton. No state is held here; taps are only reported back through the lambdas. Two
 * previews render the same content in portrait and landscape.
 */
package no.fenrivex.camera.composables

import android.content.res.Configuration
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.FlashAuto
import androidx.compose.material.icons.rounded.FlashOff
import androidx.compose.material.icons.rounded.FlashOn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import no.fenrivex.button.ButtonSize
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import no.fenrivex.camera.R
import no.fenrivex.camera.model.FlashState

import theme.FinnTheme

@Composable
internal fun TopControls(
    flashState: FlashState,
    flashAvailable: Boolean,
    onToggleFlashStateClicked: () -> Unit,
    onConfirmClicked: () -> Unit,
) {
    // LocalConfiguration is a composition local, so a rotation recomposes this with the new
    // orientation.
    val isLandscape =
        LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE

    // In landscape the strip runs along the height, and in portrait it runs across the width.
    Box(
        modifier = Modifier
            .then(if (isLandscape) Modifier.fillMaxHeight() else Modifier.fillMaxWidth())
            .padding(FinnTheme.dimensions.paddingMedium),
        contentAlignment = Alignment.Center,
    ) {
        FlashToggleButton(flashState, flashAvailable, onToggleFlashStateClicked)
        // The confirm button sits at the top in landscape and at the end edge in portrait, while
        // the flash toggle stays centred.
        FinnButton(
            modifier = Modifier.align(
                if (isLandscape) {
                    Alignment.TopCenter
                } else {
                    Alignment.CenterEnd
                }
            ),
            text = stringResource(id = R.string.confirm_button),
            onClick = onConfirmClicked,
            style = ButtonStyle.Primary(ButtonSize.Small),
        )
    }
}

/**
 * The BoxScope receiver is what lets this call align on the parent Box.
 */
@Composable
private fun BoxScope.FlashToggleButton(
    flashState: FlashState,
    flashAvailable: Boolean,
    onToggleFlashStateClicked: () -> Unit,
) {
    // As an expression this when must cover every FlashState, so a new state will not compile
    // until it is handled here.
    val flashToggleIcon = when (flashState) {
        FlashState.Off -> Icons.Rounded.FlashOff
        FlashState.On -> Icons.Rounded.FlashOn
        FlashState.Automatic -> Icons.Rounded.FlashAuto
    }
    // The description names the current flash mode, not the mode the next tap switches to.
    val flashToggleAccessibilityString = when (flashState) {
        FlashState.Off -> R.string.accessibility_flash_off
        FlashState.On -> R.string.accessibility_flash_on
        FlashState.Automatic -> R.string.accessibility_flash_automatic
    }
    // With no flash, nothing is drawn and the Box holds only the confirm button.
    if (flashAvailable) {
        IconButton(
            modifier = Modifier.align(Alignment.Center),
            onClick = onToggleFlashStateClicked,
        ) {
            Icon(
                flashToggleIcon,
                stringResource(flashToggleAccessibilityString),
                modifier = Modifier.size(32.dp),
                tint = Color.White,
            )
        }
    }
}

/**
 * Both previews share this body, so they differ only in device orientation.
 */
@Composable
private fun TopControlsPreview() {
    FinnTheme {
        TopControls(
            flashState = FlashState.Off,
            flashAvailable = true,
            onToggleFlashStateClicked = { },
            onConfirmClicked = { },
        )
    }
}

@Preview
@Composable
private fun TopControlsPreviewPortrait() {
    TopControlsPreview()
}

@Composable
@Preview(
    device = "spec:width=411dp,height=891dp,dpi=420,isRound=false,chinSize=0dp," +
        "orientation=landscape",
)
private fun TopControlsPreviewLandscape() {
    TopControlsPreview()
}
