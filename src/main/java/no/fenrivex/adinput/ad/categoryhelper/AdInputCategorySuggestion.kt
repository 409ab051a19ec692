/*
 * A single category suggestion parsed by Jackson, with its value taken from the "bap_category"
 * key.
 */
package no.fenrivex.adinput.ad.categoryhelper

import com.fasterxml.jackson.annotation.JsonProperty

data class AdInputCategorySuggestion(
    @field:JsonProperty("label") val label: String? = null,
    @field:JsonProperty("bap_category") val value: Any
) {
    companion object {
        const val BAP_CATEGORY_KEY = "bap_category"
    }
}
