/*
 * Models a shipping JSON block as a title and text plus a nested actions object, all non-nullable,
 * with keys bound through JsonProperty names.
 */
package no.fenrivex.transactiontorget

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty

@StabilityInferred(parameters = 0)
public data class HelthjemShipping(@JsonProperty(value = "title") public val title: String, @JsonProperty(value = "text") public val text: String, @JsonProperty(value = "actions") public val actions: HelthjemActions)
