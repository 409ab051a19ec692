/*
 * Builds the Blocket theme's TrustTypography text styles from one TrustColors palette. Every style
 * is a default constructor argument, so passing only colors yields the whole scale, while callers
 * can replace any single style by name or through the data class copy(). Every style takes
 * colors.textPrimary except link, which takes colors.textLink.
 */
package no.fenrivex.trustcomponent.ui.theme.blocket

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import no.fenrivex.trustcomponent.ui.theme.TrustColors
import no.fenrivex.trustcomponent.ui.theme.TrustTypography

/**
 * colors has to come first because the later default values read it, and a Kotlin default may only
 * refer to parameters declared before it. Sizes step down 28, 24, 22, 17, 15 and 12 sp. Each
 * Strong style has the same size and line height as its plain partner and differs only in using
 * BlocketTypeMedium instead of BlocketTypeRegular. link copies paragraph's 17/26 sp metrics.
 */
internal data class BlocketTrustTypography(
    val colors: TrustColors,
    override val heading1: TextStyle = TextStyle(
        fontSize = 28.sp,
        lineHeight = 40.sp,
        fontFamily = BlocketTypeBold,
        color = colors.textPrimary,
    ),
    override val heading2: TextStyle = TextStyle(
        fontSize = 24.sp,
        lineHeight = 28.sp,
        fontFamily = BlocketTypeBold,
        color = colors.textPrimary,
    ),
    override val heading3: TextStyle = TextStyle(
        fontSize = 22.sp,
        lineHeight = 28.sp,
        fontFamily = BlocketTypeMedium,
        color = colors.textPrimary,
    ),
    override val paragraphStrong: TextStyle = TextStyle(
        fontSize = 17.sp,
        lineHeight = 26.sp,
        fontFamily = BlocketTypeMedium,
        color = colors.textPrimary,
    ),
    override val paragraph: TextStyle = TextStyle(
        fontSize = 17.sp,
        lineHeight = 26.sp,
        fontFamily = BlocketTypeRegular,
        color = colors.textPrimary,
    ),
    override val captionStrong: TextStyle = TextStyle(
        fontSize = 15.sp,
        lineHeight = 20.sp,
        fontFamily = BlocketTypeMedium,
        color = colors.textPrimary,
    ),
    override val caption: TextStyle = TextStyle(
        fontSize = 15.sp,
        lineHeight = 20.sp,
        fontFamily = BlocketTypeRegular,
        color = colors.textPrimary,
    ),
    override val detailStrong: TextStyle = TextStyle(
        fontSize = 12.sp,
        lineHeight = 20.sp,
        fontFamily = BlocketTypeMedium,
        color = colors.textPrimary,
    ),
    override val detail: TextStyle = TextStyle(
        fontSize = 12.sp,
        lineHeight = 20.sp,
        fontFamily = BlocketTypeRegular,
        color = colors.textPrimary,
    ),
    override val link: TextStyle = TextStyle(
        fontSize = 17.sp,
        lineHeight = 26.sp,
        fontFamily = BlocketTypeRegular,
        color = colors.textLink,
    ),
) : TrustTypography
