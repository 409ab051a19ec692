/*
 * Maps a JSON actions object onto a required more-info block and an alternatives action that may
 * be null, with keys bound through JsonProperty names.
 */
package no.fenrivex.transactiontorget

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty

@StabilityInferred(parameters = 0)
public data class HelthjemActions(@JsonProperty(value = "moreInfo") public val moreInfo: HelthjemMoreInfo, @JsonProperty(value = "alternatives") public val alternatives: Action?)
