/*
 * Draws an external-link icon, sized and tinted from WarpTheme, with a small trailing gap before
 * whatever follows it in a row.
 */
package com.oblera.nmp.realestate.itempage.overview.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.styles.R

@Composable
internal fun MarkerInfoLinkIcon(
) {
    // Padding is applied before size, so the end space is added outside the small icon size rather
    // than shrinking the drawn icon.
    val modifier: Modifier = Modifier
        .padding(end = WarpTheme.dimensions.space1)
        .size(WarpTheme.dimensions.icon.small)

    // It uses the selected icon tint rather than the default tint used by the close icon.
    Icon(
        painter = painterResource(id = R.drawable.ic_link_external),
        contentDescription = null,
        modifier = modifier,
        tint = WarpTheme.colors.icon.selected
    )
}
