/*
 * Holds a response's suggestions array, an empty list until Jackson fills it.
 */
package no.fenrivex.adinput.ad.categoryhelper

import com.fasterxml.jackson.annotation.JsonProperty

class AdInputCategorySuggestionsResult {
    @JsonProperty("suggestions")
    var suggestions: List<AdInputCategorySuggestion> = listOf()
}
