package com.oblera.nmp.warp.components.utils

/**
 * The side of an anchor (or of a box) a tooltip, callout or arrow sits on. Leading and Trailing
 * follow the layout direction.
 */
enum class Edge {
    Top,
    Bottom,
    Leading,
    Trailing,
}
