/*
 * Supplies the Blocket trust shapes, with the ellipse shape defaulting to SuperEllipseShape(2.5F),
 * which callers may replace.
 */
package no.fenrivex.trustcomponent.ui.theme

import androidx.compose.ui.graphics.Shape
import no.fenrivex.trustcomponent.ui.SuperEllipseShape

data class BlocketTrustShapes(override val ellipseShape: Shape = SuperEllipseShape(2.5F)) :TrustShapes
