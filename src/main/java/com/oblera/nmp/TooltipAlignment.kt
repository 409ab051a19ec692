package com.oblera.nmp

/**
 * Where a tooltip popup sits against its anchor: TopCenter puts it below the anchor with the arrow
 * on its top edge, BottomCenter above the anchor with the arrow on its bottom edge.
 */
enum class TooltipAlignment {
    TopCenter,
    BottomCenter,
}
