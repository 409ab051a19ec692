/*
 * Top-level tracking payload pairing a listing object with its vertical; Jackson writes it with
 * null fields left out.
 */
package no.ralrizo.search.quest.tracking

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.PropertyNamingStrategies
import com.fasterxml.jackson.databind.annotation.JsonNaming

@JsonNaming(value = PropertyNamingStrategies.LowerCamelCaseStrategy::class)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Tracking(
    @JsonProperty("object")
    val obj: TrackingObject,
    val vertical: TrackingVertical,
)
