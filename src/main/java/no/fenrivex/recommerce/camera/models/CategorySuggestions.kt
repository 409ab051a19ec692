/*
 * Holds the category and attribute suggestions read by Jackson from the AI service's JSON. Each
 * field has a default, so a key missing from the answer leaves that default in place.
 */
package no.fenrivex.recommerce.camera.models

import com.fasterxml.jackson.annotation.JsonProperty

data class CategorySuggestions(
    @field:JsonProperty("title") val title: String = "",
    @field:JsonProperty("categorySuggestions") val categorySuggestionsList: List<CategorySuggestion> = emptyList(),
)

/**
 * A category the photo was recognised as. productCategoryId is the leaf when there is one.
 */
data class CategorySuggestion(
    @field:JsonProperty("mainCategoryId") val mainCategoryId: Int = 0,
    @field:JsonProperty("subCategoryId") val subCategoryId: Int = 0,
    @field:JsonProperty("productCategoryId") val productCategoryId: Int? = null,
    @field:JsonProperty("name") val name: String = "",
    @field:JsonProperty("path") val path: String? = null,
)

/**
 * attributes defaults to null, not to an empty list, so a caller has to tell "no key" apart from
 * "no attributes".
 */
data class SuggestedAttributes(
    @field:JsonProperty("attributes") val attributes: List<SuggestedAttribute>? = null,
)

/**
 * An attribute is kept only as its name and id, both strings, and both empty when absent.
 */
data class SuggestedAttribute(
    @field:JsonProperty("name") val name: String = "",
    @field:JsonProperty("id") val id: String = "",
)
