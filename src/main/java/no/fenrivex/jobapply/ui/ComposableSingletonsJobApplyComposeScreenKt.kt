/*
 * Holds two fixed composable lambdas that each draw a 24dp primary icon with a localized content
 * description and the theme's default icon tint. Because they are object fields, callers get the
 * same lambda instance on every use instead of a new one.
 */
package no.fenrivex.jobapply.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import no.fenrivex.dna.R
import theme.FinnTheme

internal object `ComposableSingletons$JobApplyComposeScreenKt` {
    /**
     * Back-arrow icon; the back string becomes its content description for accessibility services.
     */
    internal val lambda_1: @Composable () -> Unit = {
        val iconPainter = painterResource(
            R.drawable.ic_arrow_back_primary_24dp
        )
        val backString = stringResource(
            R.string.back
        )
        Icon(
            iconPainter,
            backString,
            tint = FinnTheme.warpColors
                .icon
                .default
        )
    }

    /**
     * Same shape as lambda_1 but with the dismiss drawable and the close string.
     */
    internal val lambda_2: @Composable () -> Unit = {
        val iconPainter = painterResource(
            R.drawable.ic_dismiss_primary_24dp
        )
        val closeString = stringResource(
            R.string.close
        )
        Icon(
            iconPainter,
            closeString,
            tint = FinnTheme.warpColors
                .icon
                .default
        )
    }
}
