/*
 * Composition local for shapes; it falls back to NmpTrustShapes when nothing is provided.
 */
package no.fenrivex.trustcomponent.ui.theme

import androidx.compose.runtime.staticCompositionLocalOf

val LocalShapes = staticCompositionLocalOf<TrustShapes> { NmpTrustShapes() }
