package no.fenrivex.charcoal.extensions

import android.graphics.Paint
import android.widget.TextView

/**
 * How wide, in pixels, the view's text would be at the given text size in pixels.
 */
fun TextView.getTextWidth(textSize: Float): Float =
    Paint(paint).apply { this.textSize = textSize }.measureText(text.toString())
