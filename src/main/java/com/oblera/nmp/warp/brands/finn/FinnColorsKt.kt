/*
 * Defines the raw Finn color constants: opaque white and black, graded gray, blue, aqua, green,
 * yellow and red scales, and a transparent color. Semantic color objects such as
 * FinnDarkBackgroundColors pick from these by name. Each value is a 32-bit ARGB literal, so the
 * leading byte is alpha and 0xFF means fully opaque. The JvmName annotation sets the JVM class
 * that holds these top-level values to FinnColorsKt, rather than a name derived from the file
 * name.
 */
@file:JvmName("FinnColorsKt")

package com.oblera.nmp.warp.brands.finn

import androidx.compose.ui.graphics.Color

// ============================================================================
// RAW COLOR PALETTE
// ============================================================================

/**
 * Raw color values defined as hex (ARGB format).
 * These are the foundational colors used throughout the Finn theme.
 */
// Common
internal val White = Color(0xFFFFFFFF)
internal val Black = Color(0xFF000000)

// Gray color scale
internal val Gray50  = Color(0xFFF6F6F6)
/**
 * Within each scale a higher step number gives a darker shade, and the 50 step sits just above
 * 100; for example, Gray50 at 0xF6F6F6 is lighter than Gray100 at 0xF0F0F2.
 */
internal val Gray100 = Color(0xFFF0F0F2)
internal val Gray200 = Color(0xFFDEDEE3)
internal val Gray300 = Color(0xFFCACAD1)
internal val Gray400 = Color(0xFFAFAFB8)
internal val Gray500 = Color(0xFF84848F)
internal val Gray600 = Color(0xFF5C5C66)
internal val Gray700 = Color(0xFF47474F)
/**
 * Gray and Blue add in-between 750 and 850 steps and run down to 950, while aqua, green, yellow
 * and red stop at 900. The dark background set uses these extra steps for hover and subtle states.
 */
internal val Gray750 = Color(0xFF333338)
internal val Gray800 = Color(0xFF2B2B30)
internal val Gray850 = Color(0xFF26262B)
internal val Gray900 = Color(0xFF1B1B1F)
internal val Gray950 = Color(0xFF121212)

// Blue color scale
internal val Blue50  = Color(0xFFEFF5FF)
internal val Blue100 = Color(0xFFE1EDFE)
internal val Blue200 = Color(0xFFC2DAFE)
internal val Blue300 = Color(0xFF9AC1FE)
internal val Blue400 = Color(0xFF5C9CFF)
internal val Blue500 = Color(0xFF2B7EFF)
internal val Blue600 = Color(0xFF0063FB)
internal val Blue700 = Color(0xFF004BBD)
internal val Blue750 = Color(0xFF003F9E)
internal val Blue800 = Color(0xFF00337F)
internal val Blue850 = Color(0xFF002760)
internal val Blue900 = Color(0xFF001B41)
internal val Blue950 = Color(0xFF000F22)

// Aqua color scale
internal val Aqua50  = Color(0xFFF1F9FF)
internal val Aqua100 = Color(0xFFE0F6FF)
internal val Aqua200 = Color(0xFFB6F0FF)
internal val Aqua300 = Color(0xFF66E0FF)
/**
 * Aqua400 appears in the dark background set both as secondary and as infoHover, so changing it
 * affects both roles.
 */
internal val Aqua400 = Color(0xFF06BEFB)
internal val Aqua500 = Color(0xFF03A3DD)
internal val Aqua600 = Color(0xFF0386BF)
internal val Aqua700 = Color(0xFF1E648A)
internal val Aqua800 = Color(0xFF1D435A)
internal val Aqua900 = Color(0xFF15242F)

// Green color scale
internal val Green50  = Color(0xFFEBFFF6)
internal val Green100 = Color(0xFFCDFEE5)
internal val Green200 = Color(0xFF9EFCD1)
internal val Green300 = Color(0xFF67EEB8)
internal val Green400 = Color(0xFF2EE69F)
internal val Green500 = Color(0xFF18C884)
internal val Green600 = Color(0xFF059E6F)
internal val Green700 = Color(0xFF1D7454)
internal val Green800 = Color(0xFF1B4D39)
internal val Green900 = Color(0xFF14291F)

// Yellow color scale
internal val Yellow50  = Color(0xFFFFF8E6)
internal val Yellow100 = Color(0xFFFFF5C8)
internal val Yellow200 = Color(0xFFFEEF90)
internal val Yellow300 = Color(0xFFFAE76B)
internal val Yellow400 = Color(0xFFFFE11F)
internal val Yellow500 = Color(0xFFEEB61B)
internal val Yellow600 = Color(0xFFD5840B)
internal val Yellow700 = Color(0xFF9B621E)
internal val Yellow800 = Color(0xFF654118)
internal val Yellow900 = Color(0xFF352310)

// Red color scale
internal val Red50  = Color(0xFFFFF5F5)
internal val Red100 = Color(0xFFFFEFEF)
internal val Red200 = Color(0xFFFFD1D1)
internal val Red300 = Color(0xFFFF9999)
/**
 * Red400, Red300 and Red200 serve as negative, negativeHover and negativeActive in the dark
 * background set, lightening one step per state.
 */
internal val Red400 = Color(0xFFFF5844)
internal val Red500 = Color(0xFFFA270F)
internal val Red600 = Color(0xFFD91F0A)
internal val Red700 = Color(0xFF9E2216)
internal val Red800 = Color(0xFF681D11)
internal val Red900 = Color(0xFF38140B)

// Transparent
internal val Transparent = Color(0x00FFFFFF)
