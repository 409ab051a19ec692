/*
 * Draws the eID prompt as a full-width column: a title, a body text and two full-width buttons,
 * padded and spaced by the theme's space2 dimension. The screen keeps no state. Each button only
 * calls the lambda passed in, so tracking and navigation are up to the caller. The preview renders
 * it inside NMPTheme with empty callbacks.
 */
package no.fenrivex.recommerce.adinput.eid

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.recommerce.adinput.R

/**
 * Asks the seller to confirm their identity with eID, or to do it later.
 */
@Composable
fun EiDVerificationPopupScreen(
    onEidVerification: () -> Unit,
    onLater: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first, so fillMaxWidth and the padding are applied after
    // whatever it already sets.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
    ) {
        WarpText(
            text = stringResource(R.string.recommerce_eid_popup_title),
            style = WarpTextStyle.Title3,
        )
        WarpText(text = stringResource(R.string.recommerce_eid_popup_body))
        WarpButton(
            text = stringResource(R.string.recommerce_eid_popup_verify),
            onClick = onEidVerification,
            fullWidth = true,
        )
        // Only this button gets the secondary style; the verify button above keeps the default
        // style.
        WarpButton(
            text = stringResource(R.string.recommerce_eid_popup_later),
            onClick = onLater,
            style = WarpButtonStyle.Secondary,
            fullWidth = true,
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun EiDVerificationPopupScreenPreview() {
    NMPTheme {
        EiDVerificationPopupScreen(onEidVerification = {}, onLater = {})
    }
}
