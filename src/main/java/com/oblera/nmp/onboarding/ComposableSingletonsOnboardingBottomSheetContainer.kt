/*
 * Holds a reusable composable that draws the bottom sheet handle image with the theme's small top
 * padding, and with no content description, so accessibility services skip it.
 */
package com.oblera.nmp.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import theme.FinnTheme

internal val handleLambda: @Composable () -> Unit = {
    Image(
        painter = painterResource(id = R.drawable.bottom_sheet_handle),
        contentDescription = null,
        modifier = Modifier.padding(top = FinnTheme.dimensions.paddingSmall)
    )
}
