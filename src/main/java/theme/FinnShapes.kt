/*
 * Holds five corner shapes, from none to large, that FinnTheme exposes.
 */
package theme

import androidx.compose.ui.graphics.Shape

data class FinnShapes(
    val roundedCornerNone: Shape,
    val roundedCornerExtraSmall: Shape,
    val roundedCornerSmall: Shape,
    val roundedCornerMedium: Shape,
    val roundedCornerLarge: Shape,
)
