package com.oblera.nmp.warp.brands.finn

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.theme.WarpBadgeShapes
import com.oblera.nmp.warp.theme.WarpDimensions

/**
 * Badge shapes: rounded by borderRadius2; in a corner of its content the badge takes the content's
 * radius (borderRadius3) on the corner it shares and stays square on the one diagonal to it.
 */
class FinnBadgeShapes(dimensions: WarpDimensions) : WarpBadgeShapes {
    private val small = dimensions.borderRadius2
    private val outer = dimensions.borderRadius3

    override val default = RoundedCornerShape(small)
    override val topStart = RoundedCornerShape(topStart = outer, topEnd = 0.dp, bottomEnd = small, bottomStart = 0.dp)
    override val topEnd = RoundedCornerShape(topStart = 0.dp, topEnd = outer, bottomEnd = 0.dp, bottomStart = small)
    override val bottomStart = RoundedCornerShape(topStart = 0.dp, topEnd = small, bottomEnd = 0.dp, bottomStart = outer)
    override val bottomEnd = RoundedCornerShape(topStart = small, topEnd = 0.dp, bottomEnd = outer, bottomStart = 0.dp)
}
