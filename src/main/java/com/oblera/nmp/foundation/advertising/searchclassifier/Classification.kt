/*
 * Turns a search query's classified category levels into key-value pairs keyed by the vertical's
 * category level names.
 */
package com.oblera.nmp.foundation.advertising.searchclassifier

import com.fasterxml.jackson.annotation.JsonProperty
import no.ralrizo.search.Vertical

data class Classification(
    @field:JsonProperty("level0")
    val level0: Int = -1,
    @field:JsonProperty("level1")
    val level1: Int? = null,
    @field:JsonProperty("level2")
    val level2: Int? = null
) {

    /**
     * Pairs each non-null level with the name at its index and drops levels that have no name. For
     * example, CAR with level0 5, level1 null and level2 9 gives only the first CAR name mapped to
     * "5": level1 is null and CAR has no third name. A missing level0 stays -1 and is still
     * included.
     */
    fun categoriesForVertical(vertical: Vertical): Map<String, String> {
        return listOf(level0, level1, level2).withIndex()
            .mapNotNull {
                val level = it.value ?: return@mapNotNull null
                val name = vertical.categoryLevelNames().getOrNull(it.index) ?: return@mapNotNull null
                Pair(name, level.toString())
            }
            .toMap()
    }

    private fun Vertical.categoryLevelNames(): List<String> =
        when (this) {
            Vertical.REALESTATE -> listOf(
                "no-sno-finn-region",
                "no-sno-finn-municipality"
            )

            Vertical.CAR -> listOf(
                "no-sno-finn-car_make",
                "no-sno-finn-car_model"
            )

            Vertical.BOAT -> listOf("no-sno-finn-boat_make")
            Vertical.BAP -> listOf(
                "no-sno-finn-bap_main_category",
                "no-sno-finn-bap_sub_category",
                "no-sno-finn-bap_product_category"
            )

            Vertical.JOB -> listOf(
                "no-sno-finn-occupation_main",
                "no-sno-finn-occupation_sub"
            )

            else -> emptyList()
        }
}
