/*
 * Groups optional delivery parts that each default to null, so callers pass only the components
 * they have by name.
 */
package no.fenrivex.transactiontorget

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
public data class OptionalComponents(public val infobox: InfoBox? = null, public val parcelCode: String? = null, public val dropOff: DropOff? = null, public val action: Action? = null, public val imageUrl: String? = null)
