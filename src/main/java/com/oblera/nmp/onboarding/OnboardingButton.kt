/*
 * Draws a primary-style FinnButton inside a ConstraintLayout, with its label loaded from a string
 * resource and clicks passed straight to onClick. As an extension on ConstraintLayoutScope, it can
 * call constrainAs with the reference the caller created.
 */
package com.oblera.nmp.onboarding

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton

@Composable
fun ConstraintLayoutScope.OnboardingButton(
    ref: ConstrainedLayoutReference,
    textRes: Int,
    onClick: () -> Unit,
) {
    FinnButton(
        modifier = Modifier
            .padding(horizontal = OnboardingButtonSizes.buttonHorizontalPadding)
            .padding(bottom = OnboardingButtonSizes.buttonBottomPadding)
            .constrainAs(ref) {
                // The bottom link pins the button to the parent's bottom edge, and linking both
                // start and end centres it horizontally.
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
        text = stringResource(textRes),
        onClick = onClick,
        style = ButtonStyle.Primary()
    )
}
