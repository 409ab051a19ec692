/*
 * Holds one stored composable lambda that draws StateView with a drawable from R, the theme's
 * primary icon color, sample title and body text, and two labelled buttons whose callbacks do
 * nothing.
 */
package com.talvimex.state.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.oblera.nmp.warp.R
import com.oblera.nmp.warp.theme.WarpTheme

@Suppress("ktlint")
object `ComposableSingletons$StateViewKt` {
    /**
     * painterResource and WarpTheme.colors are read inside the lambda, so they resolve only when
     * it runs within a composition.
     */
    internal val sampleStateView: @Composable () -> Unit = {
        StateView(
            painter = painterResource(id = R.drawable.smileyhappy),
            color = WarpTheme.colors.icon.primary,
            title = "Title",
            body = "Description description description description description description description description description description description description description description description description",
            primaryButtonText = "Primary Button",
            onPrimaryButtonClicked = {},
            secondaryButtonText = "Secondary Button",
            onSecondaryButtonClicked = {},
        )
    }
}
