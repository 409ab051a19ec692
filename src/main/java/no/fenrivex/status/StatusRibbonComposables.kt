package no.fenrivex.status

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle

/**
 * A status label with rounded corners, coloured by the ribbon's style.
 */
@Composable
fun StatusRibbon(ribbon: Ribbon, modifier: Modifier = Modifier) {
    RibbonText(ribbon, RoundedCornerShape(4.dp), modifier)
}

/**
 * The same ribbon under the name the Finn screens use.
 */
@Composable
fun FinnStatusRibbon(ribbon: Ribbon, modifier: Modifier = Modifier) {
    StatusRibbon(ribbon, modifier)
}

/**
 * A ribbon for the top-start corner of an image: rounded only where it meets the image's corner
 * and on the corner diagonal to it.
 */
@Composable
fun StatusCornerRibbon(ribbon: Ribbon, modifier: Modifier = Modifier) {
    RibbonText(ribbon, RoundedCornerShape(topStart = 8.dp, bottomEnd = 8.dp), modifier)
}

/**
 * The same corner ribbon under the name the Finn screens use.
 */
@Composable
fun FinnStatusCornerRibbon(ribbon: Ribbon, modifier: Modifier = Modifier) {
    StatusCornerRibbon(ribbon, modifier)
}

@Composable
private fun RibbonText(ribbon: Ribbon, shape: Shape, modifier: Modifier) {
    WarpText(
        text = ribbon.text,
        modifier = modifier
            .background(Color(ribbon.style.backgroundColor), shape)
            .padding(horizontal = 8.dp, vertical = 2.dp),
        color = Color(ribbon.style.textColor),
        style = WarpTextStyle.DetailStrong,
        maxLines = 1,
    )
}
