/*
 * Default shape set: the ellipse slot is a full circle, and it is served through LocalShapes.
 */
package no.fenrivex.trustcomponent.ui.theme

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.graphics.Shape

data class NmpTrustShapes(
    override val ellipseShape: Shape = CircleShape,
) : TrustShapes
