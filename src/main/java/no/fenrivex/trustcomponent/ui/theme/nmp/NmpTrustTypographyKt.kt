/*
 * Declares the two font families, each from one bundled font resource, that NmpTrustTypography
 * uses.
 */
@file:JvmName("NmpTrustTypographyKt")

package no.fenrivex.trustcomponent.ui.theme.nmp

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily

import no.fenrivex.trustcomponent.R

internal val FinnTypeMedium = FontFamily(
    Font(R.font.finntype_medium)
)

internal val FinnTypeLight = FontFamily(
    Font(R.font.finntype_light)
)
