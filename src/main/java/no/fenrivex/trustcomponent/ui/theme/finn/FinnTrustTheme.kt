/*
 * Holds the module-internal Finn fonts and two opaque colour sets, light and dark; FinnTrustColors
 * takes its defaults from the light set only.
 */
package no.fenrivex.trustcomponent.ui.theme.finn

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import no.fenrivex.trustcomponent.R

/**
 * Each family wraps exactly one bundled font resource.
 */
internal val FinnTypeLight: FontFamily = FontFamily(Font(R.font.finntype_light))
internal val FinnTypeMedium: FontFamily = FontFamily(Font(R.font.finntype_medium))

// Light palette
internal val FinnPrimaryBlue: Color = Color(0xFF0063FB)
internal val FinnMilk: Color = Color.White
internal val FinnIce: Color = Color(0xFFF1F9FF)
internal val FinnLicorice: Color = Color(0xFF474445)
internal val FinnStone: Color = Color(0xFF767676)
internal val FinnSardine: Color = Color(0xFFC3CCD9)

// Dark palette
internal val FinnDarkPrimaryBlue: Color      = Color(0xFF3F8BFF)
/**
 * Literals are 0xAARRGGBB with alpha FF, so fully opaque; a dark scheme must pass these
 * explicitly.
 */
internal val DarkCtaBlue: Color              = Color(0xFF006DFB)
internal val DarkBgPrimary: Color            = Color(0xFF1B1B24)
internal val DarkBgSecondary: Color          = Color(0xFF262633)
internal val DarkTextSecondary: Color        = Color(0xFF828699)
