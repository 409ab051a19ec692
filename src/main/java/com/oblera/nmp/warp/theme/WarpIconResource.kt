package com.oblera.nmp.warp.theme

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * An icon of the design system: its vector and the text read out for it. WarpIcon tints it with
 * the colour it is given.
 */
open class WarpIconResource(
    vector: ImageVector,
    contentDescription: String,
) {
    val vector: ImageVector = vector
    val description: String = contentDescription
}

/**
 * A brand icon, drawn in its own colours: WarpIcon does not tint it.
 */
class WarpBrandIconResource(
    vector: ImageVector,
    contentDescription: String,
) : WarpIconResource(vector, contentDescription)
