/*
 * Defines the recommerce sort options and turns a sort string into a RecommerceSort for a search
 * key. Each option carries a label, a numeric legacy code and a rule for which search keys it
 * applies to. Only visible options can be matched by legacy code. resolveSort accepts either a
 * legacy code or an option name, and falls back to RELEVANCE whenever the input is missing,
 * unusable or fails to resolve.
 */
package com.oblera.nmp.recommerce.search.sort

import com.oblera.nmp.android.log.NmpLog
import no.ralrizo.search.SearchKey

enum class RecommerceSortType(val visible: Boolean) {
    CLOSEST(visible = true) {
        override fun getDescription(searchKey: SearchKey): String = "Nærmest"
        override fun getLegacySort(searchKey: SearchKey): Int = 99

        override fun isApplicable(searchKey: SearchKey) = true
    },
    PUBLISHED_ASC(visible = true) {
        override fun getDescription(searchKey: SearchKey): String = "Eldste først"
        override fun getLegacySort(searchKey: SearchKey): Int = 2

        override fun isApplicable(searchKey: SearchKey): Boolean {
            // Oldest-first is only offered for the two BAP search keys.
            return searchKey in listOf(SearchKey.SEARCH_ID_BAP_COMMON, SearchKey.SEARCH_ID_BAP_ALL)
        }
    },
    PUBLISHED_DESC(visible = true) {
        override fun getDescription(searchKey: SearchKey): String = "Nyeste først"
        override fun getLegacySort(searchKey: SearchKey): Int = 1

        override fun isApplicable(searchKey: SearchKey) = true
    },
    RANDOM(visible = false) {
        override fun getDescription(searchKey: SearchKey): String = "Tilfeldig"
        override fun getLegacySort(searchKey: SearchKey): Int = 7348

        override fun isApplicable(searchKey: SearchKey) = true
    },
    RELEVANCE(visible = true) {
        override fun getDescription(searchKey: SearchKey): String = "Mest relevant"
        override fun getLegacySort(searchKey: SearchKey): Int = 0

        override fun isApplicable(searchKey: SearchKey) = true
    },
    RELEVANCE_FUS(visible = false) {
        override fun getDescription(searchKey: SearchKey): String = "Mest relevant"
        override fun getLegacySort(searchKey: SearchKey): Int = 3421

        override fun isApplicable(searchKey: SearchKey) = true
    },
    PRICE_DESC(visible = true) {
        override fun getDescription(searchKey: SearchKey): String = "Pris høy-lav"
        override fun getLegacySort(searchKey: SearchKey): Int = 4

        // Delegates to PRICE_ASC so both price directions share one applicability rule.
        override fun isApplicable(searchKey: SearchKey): Boolean = PRICE_ASC.isApplicable(searchKey)
    },
    PRICE_ASC(visible = true) {
        override fun getDescription(searchKey: SearchKey): String = "Pris lav-høy"
        override fun getLegacySort(searchKey: SearchKey): Int = 3

        override fun isApplicable(searchKey: SearchKey) = true
    },
    ;

    abstract fun isApplicable(searchKey: SearchKey): Boolean
    abstract fun getDescription(searchKey: SearchKey): String
    abstract fun getLegacySort(searchKey: SearchKey): Int

    companion object {
        /**
         * Follow-area and travel keys are left out, so a legacy code for those keys finds no map
         * entry and resolves to default.
         */
        private fun relevantSearchKeys() = SearchKey.entries
            .filter { it != SearchKey.SEARCH_ID_FOLLOW_AREA }
            .filterNot { it.toString().startsWith("SEARCH_ID_TRAVEL") }

        /**
         * Maps each key to its visible, applicable sorts ordered by legacySortOrder. The whole map
         * is rebuilt on every call.
         */
        private fun searchKeySorts(searchKeys: List<SearchKey>) = searchKeys.associateWith {
            entries
                .filter { sort -> sort.visible && sort.isApplicable(it) }
                .map { sort ->
                    RecommerceSort(sort, it)
                }
                .sortedBy { sort -> sort.legacySortOrder }
        }

        private fun legacySort(searchKey: SearchKey, value: Int): RecommerceSort {
            // first throws when no sort for the key has that code, for example the code of a
            // hidden option such as RANDOM. resolveSort catches this and returns default.
            return searchKeySorts(relevantSearchKeys())[searchKey]?.first {
                it.legacySortOrder == value
            } ?: default(searchKey)
        }

        fun resolveSort(
            sortStr: String?,
            searchKey: SearchKey,
            searchParamKeys: Set<String>,
        ): RecommerceSort {
            val firstSort = sortStr?.split(",")?.firstOrNull()
            // && binds before ||, so this reads as (closest and missing lat or lon) or no token at
            // all. For example, "99,1" without a "lon" key gives RELEVANCE.
            if (firstSort.isClosest() && searchParamKeys.isMissingLatOrLon() || firstSort == null) return default(searchKey)
            return try {
                val legacySort = firstSort.toIntOrNull()
                legacySort?.let { legacySort(searchKey, it) }
                    ?: valueOf(firstSort).let {
                        if (it.isApplicable(searchKey)) {
                            RecommerceSort(it, searchKey)
                        } else {
                            default(searchKey)
                        }
                    }
            } catch (e: Exception) {
                NmpLog.w(
                    this,
                    "Could not resolve sort: $sortStr with searchKey $searchKey",
                )
                default(searchKey)
            }
        }

        /**
         * Closest can be given as its legacy code or as its name.
         */
        private fun String?.isClosest() = (this == "99") || this == CLOSEST.name

        /**
         * True unless both the lat and the lon keys are present.
         */
        private fun Set<String>.isMissingLatOrLon() = !(contains("lat") && contains("lon"))

        fun default(searchKey: SearchKey): RecommerceSort = RecommerceSort(RELEVANCE, searchKey)
    }
}
