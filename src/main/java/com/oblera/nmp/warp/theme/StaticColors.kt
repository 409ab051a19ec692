package com.oblera.nmp.warp.theme

import androidx.compose.ui.graphics.Color

/** Plain white, the same in light and dark mode, for text and icons over images. */
val white: Color = Color(0xFFFFFFFF)
