/*
 * Holds one user action read from JSON by Jackson, marked @Stable for Compose and Serializable.
 */
package no.fenrivex.transactiontorget

import androidx.compose.runtime.Stable
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

@Stable
data class Action(
    @JsonProperty("text") val text: String?,
    @JsonProperty("altText") val altText: String? = null,
    @JsonProperty("disabled") val disabled: Boolean? = false,
    @JsonProperty("confirmation") val confirmation: Confirmation? = null,
    @JsonProperty("link") val link: String? = null,
) : Serializable
