package no.fenrivex.nam2data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * One extra attribute of a recommerce ad, such as condition or size.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AdExtra(
    @JsonProperty("id") val id: String?,
    @JsonProperty("label") val label: String?,
    @JsonProperty("value") val value: String?,
    @JsonProperty("sortOrder") val sortOrder: Long? = null,
) : Serializable
