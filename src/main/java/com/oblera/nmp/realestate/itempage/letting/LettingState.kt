/*
 * Draws a small rounded status badge for a letting ad and picks its text and background colour
 * from two flags.
 */
package com.oblera.nmp.realestate.itempage.letting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import theme.FinnTheme

/**
 * Whether the letting can still be had: rented out when disposed, inactive when the ad is not
 * active, else available.
 */
@Composable
fun LettingState(
    modifier: Modifier = Modifier,
    isDisposed: Boolean,
    isActive: Boolean,
) {
    // The order of the branches matters. Disposed comes before inactive, so isDisposed=true with
    // isActive=false gives the disposed text on the negative background.
    val (text, background) = when {
        isDisposed -> stringResource(R.string.realestate_itempage_letting_state_disposed) to WarpTheme.colors.background.negativeSubtle
        !isActive -> stringResource(R.string.realestate_itempage_letting_state_inactive) to WarpTheme.colors.background.subtle
        else -> stringResource(R.string.realestate_itempage_letting_state_available) to WarpTheme.colors.background.positiveSubtle
    }
    // The caller's modifier comes first, then background, then padding, so the padding sits inside
    // the coloured shape.
    WarpText(
        modifier = modifier
            .background(color = background, shape = FinnTheme.shapes.roundedCornerSmall)
            .padding(horizontal = WarpDimensions.space1, vertical = WarpDimensions.space05),
        text = text,
        style = WarpTextStyle.Detail,
    )
}
