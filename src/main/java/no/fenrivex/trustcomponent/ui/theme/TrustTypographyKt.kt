/*
 * Exposes the current TrustTypography through a static composition local, so composables read it
 * without taking it as a parameter.
 */
@file:JvmName("TrustTypographyKt")

package no.fenrivex.trustcomponent.ui.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import no.fenrivex.trustcomponent.ui.theme.finn.FinnTrustColors
import no.fenrivex.trustcomponent.ui.theme.nmp.NmpTrustTypography

/**
 * If no provider is present, reads fall back to NmpTrustTypography built on default
 * FinnTrustColors; because the local is static, providing a new value recomposes the whole
 * provided subtree.
 */
val LocalTypography: ProvidableCompositionLocal<TrustTypography> =
    staticCompositionLocalOf { NmpTrustTypography(colors = FinnTrustColors()) }
