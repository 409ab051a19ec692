package com.oblera.nmp.warp.components

/**
 * The kinds of WarpButton: Primary for the main action, Secondary for others, Quiet for a
 * borderless text button, Negative for destructive actions, Utility for neutral tools.
 */
enum class WarpButtonStyle {
    Primary,
    Secondary,
    Quiet,
    Negative,
    NegativeQuiet,
    Utility,
    UtilityQuiet,
}
