/*
 * Draws a point-of-interest marker centred in its enclosing box, with a different look when it is
 * selected. The BoxScope receiver is what makes align available. Neither image has a content
 * description, so both are treated as decorative.
 */
package com.oblera.nmp.realestate.itempage.overview.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.oblera.nmp.realestate.itempage.overview.model.PoiType
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
fun BoxScope.PoiMarker(poiType: PoiType, selected: Boolean) {
    if (selected) {
        // Image draws the selected drawable untinted at a fixed 56 by 69 dp, which is larger than
        // the unselected dot.
        Image(
            painter = painterResource(id = poiType.selectedIcon),
            contentDescription = null,
            modifier = Modifier
                .size(56.dp, 69.dp)
                .align(Alignment.Center),
        )
    } else {
        // Modifier order matters here. The circle in the type's colour fills the whole icon size,
        // and the padding after it insets only the white glyph within that circle.
        Icon(
            painter = painterResource(id = poiType.icon),
            contentDescription = null,
            modifier = Modifier
                .size(WarpTheme.dimensions.icon.default)
                .align(Alignment.Center)
                .background(
                    color = colorResource(id = poiType.color),
                    shape = CircleShape
                )
                .padding(WarpTheme.dimensions.space05),
            tint = Color.White
        )
    }
}
