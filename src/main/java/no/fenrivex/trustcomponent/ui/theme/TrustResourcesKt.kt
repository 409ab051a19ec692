/*
 * Composition local for resources; it falls back to NmpTrustResources when no provider is set.
 */
package no.fenrivex.trustcomponent.ui.theme

import androidx.compose.runtime.staticCompositionLocalOf

val LocalResources = staticCompositionLocalOf<TrustResources> { NmpTrustResources() }
