/*
 * Defines the sort options for real-estate searches and picks one of them for a request and a
 * search key. Each constant supplies a label, a rule for which search keys it applies to, and a
 * numeric legacy id that can depend on the key. The visible flag decides whether a constant takes
 * part in the per-key lists used for numeric lookup. resolveSort reads the first comma-separated
 * token of the request. It treats a number as a legacy id and any other text as a constant name,
 * and falls back to PUBLISHED_DESC whenever nothing fits or parsing throws.
 */
package com.oblera.nmp.realestate.search.sort

import com.oblera.nmp.android.log.NmpLog
import no.ralrizo.search.SearchKey
import no.ralrizo.search.Vertical

/**
 * visible=false keeps a constant out of searchKeySorts. RANDOM and RELEVANCE_FUS can therefore be
 * chosen only by name in resolveSort, never by their numeric legacy id.
 */
enum class RealEstateSortType(val visible: Boolean) {
    AREA_ASC(true) {
        override fun getDescription(searchKey: SearchKey) = "Areal lav-høy"

        override fun isApplicable(searchKey: SearchKey) =
            searchKey == SearchKey.SEARCH_ID_REALESTATE_LETTINGS

        // Legacy ids only need to be unique within one search key's list. The 4 here is shared
        // with AREA_BOA_ASC, AREA_PROM_ASC, PLOT_AREA_ASC and START_DATE_FRA, and none of those
        // applies to SEARCH_ID_REALESTATE_LETTINGS.
        override fun getLegacySort(searchKey: SearchKey) = 4
    },
    AREA_DESC(true) {
        override fun getDescription(searchKey: SearchKey) = "Areal høy-lav"

        // Each DESC constant delegates to its ASC twin, so a pair is always applicable to the same
        // keys. Changing AREA_ASC's rule changes both.
        override fun isApplicable(searchKey: SearchKey) = AREA_ASC.isApplicable(searchKey)

        override fun getLegacySort(searchKey: SearchKey) = 5
    },
    AREA_BOA_ASC(true) {
        override fun getDescription(searchKey: SearchKey) = "Boa lav-høy"

        override fun isApplicable(searchKey: SearchKey) =
            listOf(
                SearchKey.SEARCH_ID_REALESTATE_ABROAD_HOMES,
                SearchKey.SEARCH_ID_REALESTATE_LEISURE_SALE,
                SearchKey.SEARCH_ID_REALESTATE_NEWBUILDINGS,
                SearchKey.SEARCH_ID_ESTATE_PROJECT,
            ).contains(searchKey)

        override fun getLegacySort(searchKey: SearchKey) = 4
    },
    AREA_BOA_DESC(true) {
        override fun getDescription(searchKey: SearchKey) = "Boa høy-lav"

        override fun isApplicable(searchKey: SearchKey) = AREA_BOA_ASC.isApplicable(searchKey)

        override fun getLegacySort(searchKey: SearchKey) = 5
    },
    AREA_PROM_ASC(true) {
        override fun getDescription(searchKey: SearchKey) = "P-ROM Areal lav-høy"

        override fun isApplicable(searchKey: SearchKey) =
            searchKey == SearchKey.SEARCH_ID_REALESTATE_HOMES

        override fun getLegacySort(searchKey: SearchKey) = 4
    },
    AREA_PROM_DESC(true) {
        override fun getDescription(searchKey: SearchKey) = "P-ROM Areal høy-lav"

        override fun isApplicable(searchKey: SearchKey) = AREA_PROM_ASC.isApplicable(searchKey)

        override fun getLegacySort(searchKey: SearchKey) = 5
    },
    BEDROOM_ASC(true) {
        override fun getDescription(searchKey: SearchKey) = "Soverom få-mange"

        override fun isApplicable(searchKey: SearchKey) =
            searchKey == SearchKey.SEARCH_ID_ESTATE_PROJECT

        override fun getLegacySort(searchKey: SearchKey) = 6
    },
    BEDROOM_DESC(true) {
        override fun getDescription(searchKey: SearchKey) = "Soverom mange-få"

        override fun isApplicable(searchKey: SearchKey) = BEDROOM_ASC.isApplicable(searchKey)

        override fun getLegacySort(searchKey: SearchKey) = 7
    },
    CLOSEST(true) {
        override fun getDescription(searchKey: SearchKey) = "Nærmest"

        // CLOSEST applies to every key, but resolveSort replaces it with the default when "lat" or
        // "lon" is absent from the search params.
        override fun isApplicable(searchKey: SearchKey) = true

        // resolveSort's isClosest also checks for the literal "99", so changing this id alone
        // would leave that check matching the old number.
        override fun getLegacySort(searchKey: SearchKey) = 99
    },
    PLOT_AREA_ASC(true) {
        // Same label as AREA_ASC. The two never apply to the same key because their key lists
        // don't overlap.
        override fun getDescription(searchKey: SearchKey) = "Areal lav-høy"

        override fun isApplicable(searchKey: SearchKey) =
            listOf(
                SearchKey.SEARCH_ID_COMMERCIAL_PLOTS,
                SearchKey.SEARCH_ID_REALESTATE_LEISURE_PLOTS,
                SearchKey.SEARCH_ID_REALESTATE_PLOTS
            ).contains(searchKey)

        override fun getLegacySort(searchKey: SearchKey) = 4
    },
    PLOT_AREA_DESC(true) {
        override fun getDescription(searchKey: SearchKey) = "Areal høy-lav"

        override fun isApplicable(searchKey: SearchKey) = PLOT_AREA_ASC.isApplicable(searchKey)

        override fun getLegacySort(searchKey: SearchKey) = 5
    },
    PRICE_ASKING_ASC(true) {
        override fun getDescription(searchKey: SearchKey) = "Prisant lav-høy"

        override fun isApplicable(searchKey: SearchKey) =
            listOf(
                SearchKey.SEARCH_ID_REALESTATE_ABROAD_HOMES,
                SearchKey.SEARCH_ID_REALESTATE_LEISURE_SALE,
                SearchKey.SEARCH_ID_REALESTATE_NEWBUILDINGS,
                SearchKey.SEARCH_ID_REALESTATE_HOMES,
                SearchKey.SEARCH_ID_ESTATE_PROJECT,
            ).contains(searchKey)

        override fun getLegacySort(searchKey: SearchKey) = 2
    },
    PRICE_ASKING_DESC(true) {
        override fun getDescription(searchKey: SearchKey) = "Prisant høy-lav"

        override fun isApplicable(searchKey: SearchKey) = PRICE_ASKING_ASC.isApplicable(searchKey)

        override fun getLegacySort(searchKey: SearchKey) = 3
    },
    PRICE_SQM_ASC(true) {
        override fun getDescription(searchKey: SearchKey) = "Kvmeterpris lav-høy"

        override fun isApplicable(searchKey: SearchKey) =
            searchKey == SearchKey.SEARCH_ID_REALESTATE_HOMES

        override fun getLegacySort(searchKey: SearchKey) = 8
    },
    PRICE_SQM_DESC(true) {
        override fun getDescription(searchKey: SearchKey) = "Kvmeterpris høy-lav"

        override fun isApplicable(searchKey: SearchKey) = PRICE_SQM_ASC.isApplicable(searchKey)

        override fun getLegacySort(searchKey: SearchKey) = 9
    },
    PRICE_ASC(true) {
        override fun getDescription(searchKey: SearchKey) = when (searchKey) {
            SearchKey.SEARCH_ID_REALESTATE_HOMES -> "Tot pris lav-høy"
            else -> "Pris lav-høy"
        }

        // Uses an exclusion list, so PRICE_ASC applies to every key not listed, including keys
        // outside the real-estate vertical.
        override fun isApplicable(searchKey: SearchKey) =
            !listOf(
                SearchKey.SEARCH_ID_REALESTATE_LETTINGS,
                SearchKey.SEARCH_ID_REALESTATE_LETTINGS_WANTED,
                SearchKey.SEARCH_ID_ESTATE_PROJECT,
                SearchKey.SEARCH_ID_REALESTATE_ABROAD_HOMES,
                SearchKey.SEARCH_ID_REALESTATE_LEISURE_SALE,
                SearchKey.SEARCH_ID_REALESTATE_NEWBUILDINGS,
            ).contains(searchKey)

        // Branches are tried in order, and SEARCH_ID_REALESTATE_HOMES comes first. For that key
        // the result is 6, which leaves 2 and 3 to PRICE_ASKING_ASC and PRICE_ASKING_DESC.
        // COMMERCIAL_SALE and COMMERCIAL_PLOTS get 2 whatever their vertical, any other
        // REALESTATE-vertical key gets 2, and every remaining key gets 3.
        override fun getLegacySort(searchKey: SearchKey) = when {
            searchKey == SearchKey.SEARCH_ID_REALESTATE_HOMES -> 6
            searchKey == SearchKey.SEARCH_ID_COMMERCIAL_SALE -> 2
            searchKey == SearchKey.SEARCH_ID_COMMERCIAL_PLOTS -> 2
            searchKey.vertical == Vertical.REALESTATE -> 2
            else -> 3
        }
    },
    PRICE_DESC(true) {
        override fun getDescription(searchKey: SearchKey) = when (searchKey) {
            SearchKey.SEARCH_ID_REALESTATE_HOMES -> "Tot pris høy-lav"
            else -> "Pris høy-lav"
        }

        override fun isApplicable(searchKey: SearchKey) = PRICE_ASC.isApplicable(searchKey)

        // Mirrors PRICE_ASC's mapping with each id one higher, e.g. SEARCH_ID_REALESTATE_HOMES
        // gives 7 here against 6 there.
        override fun getLegacySort(searchKey: SearchKey) = when {
            searchKey == SearchKey.SEARCH_ID_REALESTATE_HOMES -> 7
            searchKey == SearchKey.SEARCH_ID_COMMERCIAL_SALE -> 3
            searchKey == SearchKey.SEARCH_ID_COMMERCIAL_PLOTS -> 3
            searchKey.vertical == Vertical.REALESTATE -> 3
            else -> 4
        }
    },
    PUBLISHED_DESC(true) {
        override fun getDescription(searchKey: SearchKey) = "Publisert"

        override fun isApplicable(searchKey: SearchKey) = true

        override fun getLegacySort(searchKey: SearchKey) = 1
    },
    RANDOM(false) {
        override fun getDescription(searchKey: SearchKey) = "Tilfeldig"

        override fun isApplicable(searchKey: SearchKey) = true

        override fun getLegacySort(searchKey: SearchKey) = 7348
    },
    RELEVANCE(true) {
        override fun getDescription(searchKey: SearchKey) = "Mest relevant"

        override fun isApplicable(searchKey: SearchKey) = true

        override fun getLegacySort(searchKey: SearchKey) = 0
    },
    RELEVANCE_FUS(false) {
        override fun getDescription(searchKey: SearchKey) = "Mest relevant"

        override fun isApplicable(searchKey: SearchKey) = true

        override fun getLegacySort(searchKey: SearchKey) = 3421
    },
    RENT_ASC(true) {
        // Throws IllegalStateException for any key other than the two accepted by isApplicable, so
        // callers must check isApplicable first, as resolveSort does.
        override fun getDescription(searchKey: SearchKey) = when (searchKey) {
            SearchKey.SEARCH_ID_REALESTATE_LETTINGS -> "Leie lav-høy"
            SearchKey.SEARCH_ID_REALESTATE_LETTINGS_WANTED -> "Max leie lav-høy"
            else -> throw IllegalStateException("$this not supported for searchkey: $searchKey")
        }

        override fun isApplicable(searchKey: SearchKey) =
            searchKey == SearchKey.SEARCH_ID_REALESTATE_LETTINGS_WANTED ||
                    searchKey == SearchKey.SEARCH_ID_REALESTATE_LETTINGS

        override fun getLegacySort(searchKey: SearchKey) = 2
    },
    RENT_DESC(true) {
        override fun getDescription(searchKey: SearchKey) = when (searchKey) {
            SearchKey.SEARCH_ID_REALESTATE_LETTINGS -> "Leie høy-lav"
            SearchKey.SEARCH_ID_REALESTATE_LETTINGS_WANTED -> "Max leie høy-lav"
            else -> throw IllegalStateException("$this not supported for searchkey: $searchKey")
        }

        override fun isApplicable(searchKey: SearchKey) = RENT_ASC.isApplicable(searchKey)

        override fun getLegacySort(searchKey: SearchKey) = 3
    },
    SQM_ASC(true) {
        override fun getDescription(searchKey: SearchKey) = "Kvm lav-høy"

        override fun isApplicable(searchKey: SearchKey) =
            searchKey == SearchKey.SEARCH_ID_COMMERCIAL_RENT

        override fun getLegacySort(searchKey: SearchKey) = 2
    },
    SQM_DESC(true) {
        override fun getDescription(searchKey: SearchKey) = "Kvm høy-lav"

        override fun isApplicable(searchKey: SearchKey) = SQM_ASC.isApplicable(searchKey)

        override fun getLegacySort(searchKey: SearchKey) = 3
    },
    START_DATE_FRA(true) {
        override fun getDescription(searchKey: SearchKey) = "Tidspunkt fra"

        override fun isApplicable(searchKey: SearchKey) =
            searchKey == SearchKey.SEARCH_ID_REALESTATE_LETTINGS_WANTED

        override fun getLegacySort(searchKey: SearchKey) = 4
    };

    /**
     * Every constant implements all three. getDescription may throw for a key where isApplicable
     * returns false.
     */
    abstract fun getDescription(searchKey: SearchKey): String
    abstract fun isApplicable(searchKey: SearchKey): Boolean
    abstract fun getLegacySort(searchKey: SearchKey): Int

    companion object {

        /**
         * Rebuilds the whole key-to-sorts map on every call. A key missing from the map gives null
         * and falls to default_. A present key with no sort carrying that id makes first throw
         * NoSuchElementException, which resolveSort catches and logs. Example: id 3 with
         * SEARCH_ID_REALESTATE_HOMES yields PRICE_ASKING_DESC.
         */
        private fun legacySort(searchKey: SearchKey, legacySortOrder: Int) =
            (searchKeySorts(relevantSearchKeys())[searchKey]?.first { it.legacySortOrder == legacySortOrder }
                ?: default_(searchKey))

        /**
         * Drops SEARCH_ID_FOLLOW_AREA and every key whose name starts with SEARCH_ID_TRAVEL.
         * Numeric ids for those keys therefore always resolve to the default.
         */
        private fun relevantSearchKeys() = SearchKey.entries
            .filter { it != SearchKey.SEARCH_ID_FOLLOW_AREA }
            .filter { !it.toString().startsWith("SEARCH_ID_TRAVEL") }

        /**
         * For each key, keeps the visible, applicable constants in declaration order, wraps them
         * and orders them by legacySortOrder. sortedBy is stable, so if two of them shared a
         * number, first in legacySort would return the one declared earlier.
         */
        private fun searchKeySorts(searchKeys: List<SearchKey>) = searchKeys.associateWith { key ->
            entries
                .filter { it.visible }
                .filter { it.isApplicable(key) }
                .map { RealEstateSort(it, key) }
                .sortedBy(RealEstateSort::legacySortOrder)
        }

        /**
         * Only the first comma-separated token counts, so "2,foo" is treated as "2". A null
         * sortStr gives the default. An empty string makes valueOf throw, which is logged before
         * returning the default. A name must match a constant exactly, and a known but
         * inapplicable name returns the default without logging.
         */
        fun resolveSort(sortStr: String?, searchKey: SearchKey, searchParamKeys: Set<String>): RealEstateSort {
            val value = sortStr?.split(",")?.firstOrNull()
            // The closest check runs before any parsing and accepts either "99" or "CLOSEST". It
            // needs both "lat" and "lon" to be present as param keys, and their values are not
            // inspected.
            if ((isClosest(value) && isMissingLatOrLon(searchParamKeys)) || value == null) {
                return default_(searchKey)
            }
            return try {
                // Numeric values are legacy sort ids, anything else is an enum name
                value.toIntOrNull()?.let { legacySort(searchKey, it) }
                    ?: (valueOf(value).takeIf { it.isApplicable(searchKey) }
                        ?.let { RealEstateSort(it, searchKey) }
                        ?: default_(searchKey))
            } catch (e: Exception) {
                // Logs the full sortStr rather than only the token that was parsed. The catch
                // covers unknown names from valueOf and missing ids from legacySort.
                NmpLog.w(this,"Could not resolve sort: $sortStr with searchKey $searchKey")
                default_(searchKey)
            }
        }

        private fun isClosest(value: String?) = value == "99" || value == "CLOSEST"
        private fun isMissingLatOrLon(searchParamKeys: Set<String>) =
            !searchParamKeys.contains("lat") || !searchParamKeys.contains("lon")

        /**
         * PUBLISHED_DESC is applicable to every key with legacy id 1, so this fallback works for
         * any search key.
         */
        fun default_(searchKey: SearchKey) = RealEstateSort(PUBLISHED_DESC, searchKey)
    }
}
