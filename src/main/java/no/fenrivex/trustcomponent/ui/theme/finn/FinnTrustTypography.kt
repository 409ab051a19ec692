/*
 * Builds the text styles that TrustTypography requires, each from a TrustColors palette passed in
 * at construction. Headings and the Strong variants use FinnTypeMedium. Paragraph, caption, detail
 * and link use FinnTypeLight, and each plain style has the same size and line height as its Strong
 * partner, for example 14sp on 18sp for caption.
 */
package no.fenrivex.trustcomponent.ui.theme.finn

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import no.fenrivex.trustcomponent.ui.theme.TrustColors
import no.fenrivex.trustcomponent.ui.theme.TrustTypography

/**
 * Each default reads colors once, at construction. Every style takes textPrimary except link,
 * which takes textLink with paragraph metrics (16sp on 22sp). A data class copy keeps the current
 * property values, so copy(colors = other) leaves the old style colors in place unless each style
 * is also replaced.
 */
data class FinnTrustTypography(
    val colors: TrustColors,
    override val heading1: TextStyle = TextStyle(
        color = colors.textPrimary,
        fontFamily = FinnTypeMedium,
        fontSize = 34.sp,
        lineHeight = 41.sp
    ),
    override val heading2: TextStyle = TextStyle(
        color = colors.textPrimary,
        fontFamily = FinnTypeMedium,
        fontSize = 28.sp,
        lineHeight = 34.sp
    ),
    override val heading3: TextStyle = TextStyle(
        color = colors.textPrimary,
        fontFamily = FinnTypeMedium,
        fontSize = 22.sp,
        lineHeight = 28.sp
    ),
    override val paragraphStrong: TextStyle = TextStyle(
        color = colors.textPrimary,
        fontFamily = FinnTypeMedium,
        fontSize = 16.sp,
        lineHeight = 22.sp
    ),
    override val paragraph: TextStyle = TextStyle(
        color = colors.textPrimary,
        fontFamily = FinnTypeLight,
        fontSize = 16.sp,
        lineHeight = 22.sp
    ),
    override val captionStrong: TextStyle = TextStyle(
        color = colors.textPrimary,
        fontFamily = FinnTypeMedium,
        fontSize = 14.sp,
        lineHeight = 18.sp
    ),
    override val caption: TextStyle = TextStyle(
        color = colors.textPrimary,
        fontFamily = FinnTypeLight,
        fontSize = 14.sp,
        lineHeight = 18.sp
    ),
    override val detailStrong: TextStyle = TextStyle(
        color = colors.textPrimary,
        fontFamily = FinnTypeMedium,
        fontSize = 12.sp,
        lineHeight = 16.sp
    ),
    override val detail: TextStyle = TextStyle(
        color = colors.textPrimary,
        fontFamily = FinnTypeLight,
        fontSize = 12.sp,
        lineHeight = 16.sp
    ),
    override val link: TextStyle = TextStyle(
        color = colors.textLink,
        fontFamily = FinnTypeLight,
        fontSize = 16.sp,
        lineHeight = 22.sp
    ),
) : TrustTypography
