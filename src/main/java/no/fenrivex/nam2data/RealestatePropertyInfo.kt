package no.fenrivex.nam2data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * One section of the property description; [content] is HTML when [format] says so.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RealestatePropertyInfo(
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("content") val content: String? = null,
    @JsonProperty("format") val format: String? = null,
) : Serializable {
    fun isHtml(): Boolean = format.equals("html", ignoreCase = true)
}
