/*
 * Builds Finn component shapes from a WarpDimensions instance, so corner radii follow the
 * dimensions passed in, and each dimension set needs its own instance.
 */
package com.oblera.nmp.warp.brands.finn

import androidx.compose.foundation.shape.RoundedCornerShape
import com.oblera.nmp.warp.theme.WarpComponentShapes
import com.oblera.nmp.warp.theme.WarpDimensions

/**
 * Finn-specific implementation of component shapes.
 */
class FinnComponentShapes(dimensions: WarpDimensions) : WarpComponentShapes {
    override val badge: FinnBadgeShapes = FinnBadgeShapes(dimensions)

    override val callout: RoundedCornerShape =
        RoundedCornerShape(dimensions.components.callout.cornerRadius)
}
