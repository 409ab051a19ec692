/*
 * Holds the active palette; the lambda supplies FinnTrustColors when no TrustTheme provider sits
 * above the caller.
 */
package no.fenrivex.trustcomponent.ui.theme

import androidx.compose.runtime.staticCompositionLocalOf
import no.fenrivex.trustcomponent.ui.theme.finn.FinnTrustColors

val LocalColors = staticCompositionLocalOf<TrustColors> { FinnTrustColors() }
