/*
 * Declares the Blocket font families and the color constants from which BlocketTrustColors takes
 * its defaults, under a fixed JVM class name. Each font family wraps a single font resource, so
 * regular, medium and bold are separate families rather than weights of one family.
 */
@file:JvmName("BlocketTrustColorsKt")

package no.fenrivex.trustcomponent.ui.theme.blocket

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily

import no.fenrivex.trustcomponent.R

internal val BlocketTypeRegular = FontFamily(
    Font(R.font.blocketsans_regular)
)

internal val BlocketTypeMedium = FontFamily(
    Font(R.font.blocketsans_medium)
)

internal val BlocketTypeBold = FontFamily(
    Font(R.font.blocketsans_bold)
)

/**
 * Alias of Color.White, used as the secondary, background and surface defaults.
 */
internal val BlocketWhite = Color.White
internal val Gray900 = Color(0xFF22201F)
internal val Gray800 = Color(0xFF434140)
internal val Gray700 = Color(0xFF62605F)
internal val Gray500 = Color(0xFF9F9D9C)
internal val Gray400 = Color(0xFFBEBCBB)
internal val Gray100 = Color(0xFF363433)
internal val Blue700 = Color(0xFF0071EB)
internal val Blue50 = Color(0xFFE2F2FF)
internal val Blue100 = Color(0xFFB9DEFF)
internal val Bluegray300 = Color(0xFFC3CCD9)
internal val Red400 = Color(0xFFF71414)
