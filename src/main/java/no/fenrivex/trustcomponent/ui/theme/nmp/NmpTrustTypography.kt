/*
 * Supplies ready-made text styles for the TrustTypography interface, all built from the
 * TrustColors passed as the first constructor argument. Headings use FinnTypeMedium. Paragraph,
 * caption and detail each come as a pair: a "Strong" style in FinnTypeMedium and a plain style in
 * FinnTypeLight, with the same size and line height. Every style takes colors.textPrimary except
 * link, which takes colors.textLink. The defaults read colors, so colors has to come first. Any
 * single style can be replaced by name while the others still follow the given colors.
 */
package no.fenrivex.trustcomponent.ui.theme.nmp

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

import no.fenrivex.trustcomponent.ui.theme.TrustColors
import no.fenrivex.trustcomponent.ui.theme.TrustTypography

/**
 * copy(colors = other) keeps the existing style values, so only a new constructor call recolors
 * the defaults.
 */
data class NmpTrustTypography(
    val colors: TrustColors,
    override val heading1: TextStyle = TextStyle(
        color = colors.textPrimary,
        fontSize = 34.sp,
        fontFamily = FinnTypeMedium,
        lineHeight = 41.sp
    ),

    override val heading2: TextStyle = TextStyle(
        color = colors.textPrimary,
        fontSize = 28.sp,
        fontFamily = FinnTypeMedium,
        lineHeight = 34.sp
    ),

    override val heading3: TextStyle = TextStyle(
        color = colors.textPrimary,
        fontSize = 22.sp,
        fontFamily = FinnTypeMedium,
        lineHeight = 28.sp
    ),

    override val paragraphStrong: TextStyle = TextStyle(
        color = colors.textPrimary,
        fontSize = 16.sp,
        fontFamily = FinnTypeMedium,
        lineHeight = 22.sp
    ),

    override val paragraph: TextStyle = TextStyle(
        color = colors.textPrimary,
        fontSize = 16.sp,
        fontFamily = FinnTypeLight,
        lineHeight = 22.sp
    ),

    override val captionStrong: TextStyle = TextStyle(
        color = colors.textPrimary,
        fontSize = 14.sp,
        fontFamily = FinnTypeMedium,
        lineHeight = 18.sp
    ),

    override val caption: TextStyle = TextStyle(
        color = colors.textPrimary,
        fontSize = 14.sp,
        fontFamily = FinnTypeLight,
        lineHeight = 18.sp
    ),

    override val detailStrong: TextStyle = TextStyle(
        color = colors.textPrimary,
        fontSize = 12.sp,
        fontFamily = FinnTypeMedium,
        lineHeight = 16.sp
    ),

    override val detail: TextStyle = TextStyle(
        color = colors.textPrimary,
        fontSize = 12.sp,
        fontFamily = FinnTypeLight,
        lineHeight = 16.sp
    ),

    override val link: TextStyle = TextStyle(
        color = colors.textLink,
        fontSize = 16.sp,
        fontFamily = FinnTypeLight,
        lineHeight = 22.sp
    ),
) : TrustTypography
