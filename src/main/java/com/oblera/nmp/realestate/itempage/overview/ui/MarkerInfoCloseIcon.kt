/*
 * Draws a small close icon from the shared design resources, sized and tinted through the current
 * WarpTheme, with no padding of its own.
 */
package com.oblera.nmp.realestate.itempage.overview.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.dna.R as DnaR

@Composable
internal fun MarkerInfoCloseIcon() {
    val modifier: Modifier = Modifier
        .size(WarpTheme.dimensions.icon.small)

    // contentDescription is null, so accessibility services get no label from the icon itself; any
    // meaning has to come from its container.
    Icon(
        painter = painterResource(id = DnaR.drawable.ic_close),
        contentDescription = null,
        modifier = modifier,
        tint = WarpTheme.colors.icon.default
    )
}
