/*
 * Draws a small colour swatch for a colour id, sized to the theme's detail font size in dp.
 * GetColourCircle sends the multi-colour, silver and gold ids to a gradient circle built from a
 * resource palette. Every other id gets a solid circle whose colour getColourResource looks up,
 * with grey for unknown ids. Both circle kinds add a faint outer ring at 30% alpha.
 */
package no.fenrivex.bap.composables.metadata

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.bap.R
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

@Composable
fun GetColourCircle(colourId: Int) {
    when (colourId) {
        ConditionalColour.MultiColour.colourId -> MultiColourCircle(multiColours())
        ConditionalColour.Silver.colourId      -> MultiColourCircle(silverColours())
        ConditionalColour.Gold.colourId        -> MultiColourCircle(goldColours())
        else                                   -> SingleColourCircle(colorResource(id = getColourResource(colourId)))
    }
}

@Composable
private fun SingleColourCircle(color: Color) {
    // The font size's numeric value is reused as dp, so a 12sp detail style gives a 12dp canvas.
    Canvas(modifier = Modifier.size(WarpTheme.typography.detail.fontSize.value.dp)) {
        // The default radius is half the smaller canvas side, so this fills the canvas.
        drawCircle(color)
        // The ring's radius is half the width plus 4.sp.value, which is the raw float 4 used as
        // pixels, so the ring reaches 4px outside the canvas; Canvas does not clip it.
        drawCircle(
            color = color,
            radius = this.size.width / 2 + 4.sp.value,
            alpha = 0.3f
        )
    }
}

@Composable
private fun MultiColourCircle(colors: List<Color>) {
    Canvas(modifier = Modifier.size(WarpTheme.typography.detail.fontSize.value.dp)) {
        val width = this.size.width
        val height = this.size.height
        val cx = width / 2
        val cy = height / 2

        // The gradient runs along a diameter at 50 degrees from the x-axis; with y pointing down,
        // it goes from upper left to lower right. For a 12px canvas, the length is 6, cos 50° ≈
        // 0.643 and sin 50° ≈ 0.766, giving a start of (2.14, 1.40) and an end of (9.86, 10.60).
        val gradLength = width / 2
        val gradX = 50f.toRadians()
        val gradY = 50f.toRadians()
        val gradStart = Offset(cx - (cos(gradX) * gradLength), cy - (sin(gradX) * gradLength))
        val gradEnd = Offset(cx + (cos(gradY) * gradLength), cy + (sin(gradY) * gradLength))

        drawCircle(Brush.linearGradient(colors, gradStart, gradEnd, TileMode.Clamp))
        // The ring's gradient uses the default start and end, so it runs corner to corner of the
        // draw area rather than along the 50° diameter.
        drawCircle(
            brush = Brush.linearGradient(colors, tileMode = TileMode.Clamp),
            radius = this.size.width / 2 + 4.sp.value,
            alpha = 0.3f
        )
    }
}

private fun getColourResource(colourId: Int): Int {
    // Ids outside the listed colours, including the gradient ones, fall back to grey.
    return when (colourId) {
        ConditionalColour.Black.colourId  -> R.color.conditional_black
        ConditionalColour.Grey.colourId   -> R.color.conditional_grey
        ConditionalColour.White.colourId  -> R.color.conditional_white
        ConditionalColour.Beige.colourId  -> R.color.conditional_beige
        ConditionalColour.Yellow.colourId -> R.color.conditional_yellow
        ConditionalColour.Orange.colourId -> R.color.conditional_orange
        ConditionalColour.Red.colourId    -> R.color.conditional_red
        ConditionalColour.Pink.colourId   -> R.color.conditional_pink
        ConditionalColour.Blue.colourId   -> R.color.conditional_blue
        ConditionalColour.Green.colourId  -> R.color.conditional_green
        ConditionalColour.Brown.colourId  -> R.color.conditional_brown
        ConditionalColour.Purple.colourId -> R.color.conditional_purple
        else                              -> R.color.conditional_grey
    }
}

@Composable
private fun multiColours() = listOf(
    colorResource(id = R.color.conditional_multi_colour_1),
    colorResource(id = R.color.conditional_multi_colour_2),
    colorResource(id = R.color.conditional_multi_colour_3),
    colorResource(id = R.color.conditional_multi_colour_4),
    colorResource(id = R.color.conditional_multi_colour_5),
    colorResource(id = R.color.conditional_multi_colour_6)
)

/**
 * Evenly spaced stops put silver_1 at 0, 0.75 and 1, so the last quarter of the gradient is flat
 * silver_1.
 */
@Composable
private fun silverColours() = listOf(
    colorResource(id = R.color.conditional_silver_1),
    colorResource(id = R.color.conditional_silver_3),
    colorResource(id = R.color.conditional_silver_2),
    colorResource(id = R.color.conditional_silver_1),
    colorResource(id = R.color.conditional_silver_1)
)

@Composable
private fun goldColours() = listOf(
    colorResource(id = R.color.conditional_gold_3),
    colorResource(id = R.color.conditional_gold_2),
    colorResource(id = R.color.conditional_gold_3),
    colorResource(id = R.color.conditional_gold_1)
)

@Preview
@Composable
private fun PreviewMultiColourCircle() {
    NMPTheme {
        MultiColourCircle(multiColours())
    }
}

@Preview
@Composable
private fun PreviewSilverColourCircle() {
    NMPTheme {
        MultiColourCircle(silverColours())
    }
}

@Preview
@Composable
private fun PreviewGoldColourCircle() {
    NMPTheme {
        MultiColourCircle(goldColours())
    }
}

@Preview
@Composable
private fun PreviewSingleColourCircle() {
    NMPTheme {
        SingleColourCircle(colorResource(R.color.conditional_blue))
    }
}

/**
 * Converts degrees to radians as a Float; 50f gives about 0.873.
 */
fun Float.toRadians() = (this * PI / 180).toFloat()
