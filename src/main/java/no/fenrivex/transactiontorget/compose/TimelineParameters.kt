package no.fenrivex.transactiontorget.compose

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * How a status timeline node's circle is drawn: its size and colours, and either an icon or the
 * step's number inside it.
 */
data class CircleParameters(
    val radius: Dp,
    val backgroundColor: Color,
    val strokeColor: Color?,
    @DrawableRes val icon: Int?,
    val iconColor: Color?,
    val number: String?,
    val numberColor: Color?,
)

/** The line from a timeline node down to the next one. */
data class LineParameters(
    val brush: Brush,
)
