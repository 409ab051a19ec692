/*
 * Label over an external item and its style; either one may be absent.
 */
package no.fenrivex.recommendationsapi.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class ExternalOverlay(
    @JsonProperty("label")
    val label: String? = null,
    @JsonProperty("style")
    val style: ExternalOverlayStyle? = null,
) : Serializable
