/*
 * Picks one of two button layouts from a boolean flag and renders it inside NMPTheme. The caller
 * supplies one click callback per button, and each callback is passed straight down to its button.
 * One layout stacks two full-width buttons and the other shows only the single secondary button.
 * The preview functions render pieces of the UI outside the entry point, so they wrap them in
 * WarpNmpTheme themselves.
 */
package no.fenrivex.recommerce.adinput.confirmation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.WarpNmpTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.theme.WarpDimensions

@Composable
fun ConfirmationButtonsGroup(
    onGoToMyAdButtonClick: () -> Unit,
    onInsertAnotherAdButtonClick: () -> Unit,
    shouldShowInsertAnotherAdButton: Boolean
) {
    NMPTheme {
        // When the flag is false, only the go-to-my-ad button is shown and the insert-another
        // callback is never attached to anything.
        if (shouldShowInsertAnotherAdButton) {
            ConfirmationButtonsGroupVariantA(onGoToMyAdButtonClick, onInsertAnotherAdButtonClick)
        } else {
            ConfirmationButtonsGroupControlVariant(onGoToMyAdButtonClick)
        }
    }
}

@Composable
@Preview(showBackground = true)
fun ConfirmationButtonsGroupVariantAPreview() {
    // Previews invoke a WarpNmpTheme instance, not the NMPTheme that the entry point applies.
    WarpNmpTheme().invoke {
        ConfirmationButtonsGroupVariantA({}, {})
    }
}

@Composable
fun ConfirmationButtonsGroupVariantA(
    onGoToMyAdButtonClick: () -> Unit,
    onInsertAnotherAdButtonClick: () -> Unit
) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        InsertAnotherAdButton(onInsertAnotherAdButtonClick)
        // A Spacer with only padding gets twice space1 on each axis, so the buttons end up two
        // space1 units apart vertically.
        Spacer(modifier = Modifier.padding(WarpDimensions.space1))
        GoToMyAdButton(onGoToMyAdButtonClick)
    }
}

@Composable
@Preview(showBackground = true)
fun InsertAnotherAdButtonPreview() {
    WarpNmpTheme().invoke {
        InsertAnotherAdButton({})
    }
}

@Composable
fun ConfirmationButtonsGroupControlVariant(
    onGoToMyAdButtonClick: () -> Unit
) {
    // Unlike variant A, no Column wraps this button.
    GoToMyAdButton(onGoToMyAdButtonClick)
}

@Composable
fun GoToMyAdButton(onClick: () -> Unit) {
    WarpButton(
        text = stringResource(id = R.string.adinput_confirmation_proceed_to_myads),
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        style = WarpButtonStyle.Secondary
    )
}

@Composable
fun InsertAnotherAdButton(onClick: () -> Unit) {
    WarpButton(
        text = stringResource(id = R.string.adinput_confirmation_create_another_ad),
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        style = WarpButtonStyle.Primary
    )
}

@Composable
@Preview(showBackground = true)
fun GoToMyAdButtonPreview() {
    WarpNmpTheme().invoke {
        GoToMyAdButton({})
    }
}
