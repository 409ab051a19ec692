package no.fenrivex.android.candidateprofile.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import no.fenrivex.android.candidateprofile.common.autocomplete.ViewType

/**
 * Autocomplete suggestions: the texts, and which field (viewType) and kind (type) they were asked
 * for.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AutocompleteData(
    @JsonProperty("items") val items: List<String> = emptyList(),
    val viewType: ViewType? = null,
    val type: Type? = null,
    @JsonProperty("count") val count: Int = 0,
    @JsonProperty("total") val total: Int = 0
) {
    enum class Type {
        ROLE,
        COMPANY,
        SCHOOL,
        SPECIALISATION,
        LOCATION,
        SKILL,
        LANGUAGE
    }
}
