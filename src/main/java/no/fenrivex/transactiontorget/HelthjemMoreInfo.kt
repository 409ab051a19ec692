/*
 * Holds the more-info JSON object: text and link must be non-null strings, while altText may be
 * null, and each field is bound by its JsonProperty name.
 */
package no.fenrivex.transactiontorget

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty

@StabilityInferred(parameters = 0)
public data class HelthjemMoreInfo(@JsonProperty(value = "text") public val text: String, @JsonProperty(value = "altText") public val altText: String?, @JsonProperty(value = "link") public val link: String)
