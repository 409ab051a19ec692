/*
 * One selected filter for tracking, as a name and value; unknown keys are ignored on read and
 * valueId is left out when null.
 */
package no.ralrizo.search.quest.tracking

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.PropertyNamingStrategies
import com.fasterxml.jackson.databind.annotation.JsonNaming

@JsonNaming(PropertyNamingStrategies.LowerCamelCaseStrategy::class)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class TrackingFilter(
    val name: String,
    val value: String,
    val valueId: String?,
)
