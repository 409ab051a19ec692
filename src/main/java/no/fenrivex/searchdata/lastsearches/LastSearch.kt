package no.fenrivex.searchdata.lastsearches

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown fields in the server JSON are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class LastSearch(@JsonProperty("id") val id: String,
                      @JsonProperty("params") val params: Map<String, List<String>>,
                      @JsonProperty("searchKey") val searchKey: String) {
    /**
     * True for the same search: the same key and the same parameters.
     */
    fun matches(searchKey: String, params: Map<String, List<String>>): Boolean =
        this.searchKey == searchKey && this.params == params
}
