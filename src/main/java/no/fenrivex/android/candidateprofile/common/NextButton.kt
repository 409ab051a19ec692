/*
 * Draws a full-width raised bar with the theme's default background. The bar holds one primary
 * FinnButton, padded by paddingMedium, that calls onClickNext.
 */
package no.fenrivex.android.candidateprofile.common

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.stringResource

import no.fenrivex.android.candidateprofile.R
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton

import theme.FinnTheme

/**
 * The primary button at the bottom of an onboarding step, full width on a raised bar.
 */
@Composable
fun NextButton(
    @StringRes textResource: Int = R.string.next_button_text,
    onClickNext: () -> Unit,
) {
    // shadow comes before background in the modifier chain, so the background is drawn inside the
    // shadowed layer.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(FinnTheme.dimensions.elevationMedium)
            .background(FinnTheme.warpColors.background.default)
    ) {
        // The text defaults to next_button_text. Steps that need other wording pass their own
        // string resource.
        FinnButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(FinnTheme.dimensions.paddingMedium),
            text = stringResource(textResource),
            onClick = onClickNext,
            style = ButtonStyle.Primary()
        )
    }
}
