/*
 * Contract for the shapes that trust components use, and it has one slot, the ellipse shape.
 */
package no.fenrivex.trustcomponent.ui.theme

import androidx.compose.ui.graphics.Shape

interface TrustShapes {
    val ellipseShape: Shape
}
