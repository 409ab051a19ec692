package com.oblera.nmp.warp.components

/**
 * The text styles of the design system; getTextStyle turns one into the theme's TextStyle.
 */
enum class WarpTextStyle {
    Title1,
    Title2,
    Title3,
    Title4,
    Title5,
    Title6,
    Preamble,
    Body,
    BodyStrong,
    Caption,
    CaptionStrong,
    Detail,
    DetailStrong,
}
