/*
 * Gives each sort option a search can offer a display label, a rule for which search keys it
 * applies to and an integer code that depends on the key, and turns a sort request string into a
 * Sort. Every enum entry overrides the three abstract methods. When the companion initializes, it
 * builds a map from search keys to their visible, applicable sorts, ordered by description.
 * resolveSort reads the first comma-separated token of a request. It treats a number as a legacy
 * code looked up in that map and anything else as an entry name, and falls back to
 * default(searchKey) when the request is missing, unusable or throws.
 */
package no.fenrivex.android.search.sort

import com.oblera.nmp.android.log.NmpLog
import no.ralrizo.search.Index
import no.ralrizo.search.SearchKey
import no.ralrizo.search.SearchKey.*
import no.ralrizo.search.Vertical

/**
 * visible only decides whether an entry goes into the per-key lists built in the companion.
 * getSort does not check it, so a request that names a hidden entry is still honoured when that
 * entry's isApplicable returns true.
 */
enum class SortType(val visible: Boolean) {
    AREA_ASC(true) {
        override fun getDescription(searchKey: SearchKey) = "Areal lav-høy"

        // AREA_ASC and PLOT_AREA_ASC share the label "Areal lav-høy", but they apply to disjoint
        // key sets, so one key never lists both.
        override fun isApplicable(searchKey: SearchKey): Boolean =
            searchKey == SEARCH_ID_REALESTATE_LETTINGS

        override fun getLegacySort(searchKey: SearchKey) = 4
    },
    AREA_DESC(true) {
        override fun getDescription(searchKey: SearchKey) = "Areal høy-lav"
        // Each DESC entry that delegates to its ASC twin inherits that twin's key rule, so
        // changing the ASC condition changes both entries. Only the legacy code differs, here 4
        // versus 5.
        override fun isApplicable(searchKey: SearchKey) = AREA_ASC.isApplicable(searchKey)
        override fun getLegacySort(searchKey: SearchKey) = 5
    },
    AREA_BOA_ASC(true) {
        override fun getDescription(searchKey: SearchKey) = "Boa lav-høy"

        override fun isApplicable(searchKey: SearchKey): Boolean {
            return searchKey in listOf(
                SEARCH_ID_REALESTATE_ABROAD_HOMES,
                SEARCH_ID_REALESTATE_LEISURE_SALE,
                SEARCH_ID_REALESTATE_NEWBUILDINGS,
                SEARCH_ID_ESTATE_PROJECT
            )
        }

        override fun getLegacySort(searchKey: SearchKey) = 4
    },
    AREA_BOA_DESC(true) {
        override fun getDescription(searchKey: SearchKey) = "Boa høy-lav"
        override fun isApplicable(searchKey: SearchKey) = AREA_BOA_ASC.isApplicable(searchKey)
        override fun getLegacySort(searchKey: SearchKey) = 5
    },
    AREA_PROM_ASC(true) {
        override fun getDescription(searchKey: SearchKey) = "P-ROM Areal lav-høy"
        override fun isApplicable(searchKey: SearchKey): Boolean =
            searchKey == SEARCH_ID_REALESTATE_HOMES

        override fun getLegacySort(searchKey: SearchKey) = 4
    },
    AREA_PROM_DESC(true) {
        override fun getDescription(searchKey: SearchKey) = "P-ROM Areal høy-lav"

        override fun isApplicable(searchKey: SearchKey): Boolean =
            AREA_PROM_ASC.isApplicable(searchKey)

        override fun getLegacySort(searchKey: SearchKey) = 5
    },
    BEDROOM_ASC(true) {
        override fun getDescription(searchKey: SearchKey) = "Soverom få-mange"
        override fun isApplicable(searchKey: SearchKey) = searchKey == SEARCH_ID_ESTATE_PROJECT
        override fun getLegacySort(searchKey: SearchKey) = 6
    },
    BEDROOM_DESC(true) {
        override fun getDescription(searchKey: SearchKey) = "Soverom mange-få"
        override fun isApplicable(searchKey: SearchKey) = BEDROOM_ASC.isApplicable(searchKey)
        override fun getLegacySort(searchKey: SearchKey) = 7
    },
    CLOSEST(true) {
        override fun getDescription(searchKey: SearchKey) = "Nærmest"
        // CLOSEST applies to every key, but resolveSort replaces a closest request with the
        // default unless both lat and lon are present in the search parameters.
        override fun isApplicable(searchKey: SearchKey): Boolean = true
        override fun getLegacySort(searchKey: SearchKey) = 99
    },
    HOURS_ASC(true) {
        override fun getDescription(searchKey: SearchKey) = "Timer lav-høy"
        override fun isApplicable(searchKey: SearchKey): Boolean {
            return searchKey == SEARCH_ID_AGRICULTURE_THRESHING || searchKey == SEARCH_ID_AGRICULTURE_TRACTOR
        }

        override fun getLegacySort(searchKey: SearchKey) = 4
    },
    HOURS_DESC(true) {
        override fun getDescription(searchKey: SearchKey) = "Timer høy-lav"

        override fun isApplicable(searchKey: SearchKey): Boolean =
            HOURS_ASC.isApplicable(searchKey)

        override fun getLegacySort(searchKey: SearchKey) = 5
    },
    LENGTH_ASC(true) {
        override fun getDescription(searchKey: SearchKey) = "Fot lav-høy"
        override fun isApplicable(searchKey: SearchKey): Boolean {
            return listOf(SEARCH_ID_BOAT_USED, SEARCH_ID_BOAT_RENT, SEARCH_ID_BOAT_NEW).contains(
                searchKey
            )
        }

        override fun getLegacySort(searchKey: SearchKey) = 4
    },
    LENGTH_DESC(true) {
        override fun getDescription(searchKey: SearchKey) = "Fot høy-lav"
        override fun isApplicable(searchKey: SearchKey) = LENGTH_ASC.isApplicable(searchKey)
        override fun getLegacySort(searchKey: SearchKey) = 5
    },
    MILEAGE_ASC(true) {
        override fun getDescription(searchKey: SearchKey) = "Km lav-høy"
        override fun isApplicable(searchKey: SearchKey): Boolean {
            // The list branch is reached only for keys whose vertical is neither CAR nor MC, so it
            // admits the two truck keys whatever their vertical is.
            return when {
                searchKey.vertical == Vertical.CAR -> true
                searchKey.vertical == Vertical.MC -> true
                listOf(SEARCH_ID_CAR_TRUCK, SEARCH_ID_CAR_TRUCK_ABROAD).contains(searchKey) -> true
                else -> false
            }
        }

        override fun getLegacySort(searchKey: SearchKey) = 4
    },
    MILEAGE_DESC(true) {
        override fun getDescription(searchKey: SearchKey) = "Km høy-lav"
        override fun isApplicable(searchKey: SearchKey): Boolean = MILEAGE_ASC.isApplicable(searchKey)
        override fun getLegacySort(searchKey: SearchKey) = 5
    },
    MODEL(true) {
        override fun getDescription(searchKey: SearchKey) = "Modell"
        override fun isApplicable(searchKey: SearchKey): Boolean = searchKey in listOf(
            SEARCH_ID_AGRICULTURE_THRESHING,
            SEARCH_ID_AGRICULTURE_TOOL,
            SEARCH_ID_AGRICULTURE_TRACTOR,
            SEARCH_ID_CAR_BUS,
            SEARCH_ID_CAR_CARAVAN,
            SEARCH_ID_CAR_MOBILE_HOME,
            SEARCH_ID_CAR_PARALLEL_IMPORT,
            SEARCH_ID_CAR_TRUCK,
            SEARCH_ID_CAR_TRUCK_ABROAD,
            SEARCH_ID_CAR_USED,
            SEARCH_ID_CAR_VAN,
            SEARCH_ID_CAR_VAN_ABROAD,
            SEARCH_ID_MC_ATV,
            SEARCH_ID_MC_COMMON,
            SEARCH_ID_MC_SCOOTER,
            SEARCH_ID_MC_SNOWMOBILE,
            SEARCH_ID_MC_USED,
            SEARCH_ID_MOTOR_COMMON
        )

        // Only the three agriculture keys get their own codes; every other key, listed or not,
        // gets 1. For example, SEARCH_ID_AGRICULTURE_TOOL gives 6 and SEARCH_ID_CAR_USED gives 1.
        override fun getLegacySort(searchKey: SearchKey) =
            when (searchKey) {
                SEARCH_ID_AGRICULTURE_THRESHING -> 8
                SEARCH_ID_AGRICULTURE_TRACTOR -> 8
                SEARCH_ID_AGRICULTURE_TOOL -> 6
                else -> 1
            }
    },
    /**
     * Disjoint from AREA_ASC's single lettings key, so the identical label never appears twice in
     * one key's list.
     */
    PLOT_AREA_ASC(true) {
        override fun getDescription(searchKey: SearchKey) = "Areal lav-høy"
        override fun isApplicable(searchKey: SearchKey): Boolean {
            return searchKey in listOf(
                SEARCH_ID_COMMERCIAL_PLOTS,
                SEARCH_ID_REALESTATE_LEISURE_PLOTS,
                SEARCH_ID_REALESTATE_PLOTS
            )
        }

        override fun getLegacySort(searchKey: SearchKey) = 4
    },
    PLOT_AREA_DESC(true) {
        override fun getDescription(searchKey: SearchKey) = "Areal høy-lav"
        override fun isApplicable(searchKey: SearchKey) = PLOT_AREA_ASC.isApplicable(searchKey)
        override fun getLegacySort(searchKey: SearchKey) = 5
    },
    PRICE_ASKING_ASC(true) {
        override fun getDescription(searchKey: SearchKey) = "Prisant lav-høy"
        override fun isApplicable(searchKey: SearchKey) = searchKey in listOf(
            SEARCH_ID_REALESTATE_ABROAD_HOMES,
            SEARCH_ID_REALESTATE_LEISURE_SALE,
            SEARCH_ID_REALESTATE_NEWBUILDINGS,
            SEARCH_ID_REALESTATE_HOMES,
            SEARCH_ID_ESTATE_PROJECT
        )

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
            searchKey == SEARCH_ID_REALESTATE_HOMES

        override fun getLegacySort(searchKey: SearchKey) = 8
    },
    PRICE_SQM_DESC(true) {
        override fun getDescription(searchKey: SearchKey) = "Kvmeterpris høy-lav"
        // Same condition as PRICE_SQM_ASC but written out rather than delegated, so the two have
        // to be edited together.
        override fun isApplicable(searchKey: SearchKey) =
            searchKey == SEARCH_ID_REALESTATE_HOMES

        override fun getLegacySort(searchKey: SearchKey) = 9
    },
    PRICE_ASC(true) {
        override fun getDescription(searchKey: SearchKey) =
            when (searchKey) {
                SEARCH_ID_REALESTATE_HOMES -> "Tot pris lav-høy"
                else -> "Pris lav-høy"
            }

        // Excludes every key of the JOB vertical plus six real-estate keys. Each of those six is
        // covered by PRICE_ASKING_ASC or RENT_ASC instead. Every other key is applicable,
        // including keys no other entry mentions.
        override fun isApplicable(searchKey: SearchKey): Boolean =
            searchKey.vertical != Vertical.JOB && searchKey !in listOf(
                SEARCH_ID_REALESTATE_LETTINGS,
                SEARCH_ID_REALESTATE_LETTINGS_WANTED,
                SEARCH_ID_ESTATE_PROJECT,
                SEARCH_ID_REALESTATE_ABROAD_HOMES,
                SEARCH_ID_REALESTATE_LEISURE_SALE,
                SEARCH_ID_REALESTATE_NEWBUILDINGS
            )

        // Branch order matters: SEARCH_ID_REALESTATE_HOMES is tested first and always gets 6. The
        // middle branch gives 2 to the two commercial keys, the company key, and any real-estate,
        // boat or MOTOR-index key outside the six boat keys listed. For example,
        // SEARCH_ID_BOAT_MOTOR is in that list and is not commercial, so it falls through to 3.
        override fun getLegacySort(searchKey: SearchKey): Int =
            if (searchKey == SEARCH_ID_REALESTATE_HOMES) {
                6
            } else if (searchKey == SEARCH_ID_COMMERCIAL_SALE ||
                searchKey == SEARCH_ID_COMMERCIAL_PLOTS ||
                searchKey == SEARCH_ID_COMPANY_SALE ||
                (searchKey !in listOf(
                    SEARCH_ID_BOAT_USED_WANTED,
                    SEARCH_ID_BOAT_MOTOR,
                    SEARCH_ID_BOAT_PARTS,
                    SEARCH_ID_BOAT_PARTS_MOTOR_WANTED,
                    SEARCH_ID_BOAT_DOCK,
                    SEARCH_ID_BOAT_DOCK_WANTED
                ) && (
                    (searchKey.vertical == Vertical.REALESTATE) ||
                        (searchKey.vertical == Vertical.BOAT) ||
                        searchKey.index == Index.MOTOR
                    ))
            ) {
                2
            } else {
                3
            }
    },
    PRICE_DESC(true) {
        override fun getDescription(searchKey: SearchKey) =
            when (searchKey) {
                SEARCH_ID_REALESTATE_HOMES -> "Tot pris høy-lav"
                else -> "Pris høy-lav"
            }

        override fun isApplicable(searchKey: SearchKey): Boolean = PRICE_ASC.isApplicable(searchKey)
        // Mirrors PRICE_ASC's conditions with every code one higher (7, 3, 4), so any change to
        // one chain has to be copied into the other.
        override fun getLegacySort(searchKey: SearchKey) =
            if (searchKey == SEARCH_ID_REALESTATE_HOMES) {
                7
            } else if (searchKey == SEARCH_ID_COMMERCIAL_SALE || searchKey == SEARCH_ID_COMMERCIAL_PLOTS ||
                searchKey == SEARCH_ID_COMPANY_SALE ||
                (searchKey !in listOf(
                    SEARCH_ID_BOAT_USED_WANTED,
                    SEARCH_ID_BOAT_MOTOR,
                    SEARCH_ID_BOAT_PARTS,
                    SEARCH_ID_BOAT_PARTS_MOTOR_WANTED,
                    SEARCH_ID_BOAT_DOCK,
                    SEARCH_ID_BOAT_DOCK_WANTED
                ) && (
                    (searchKey.vertical == Vertical.REALESTATE) ||
                        (searchKey.vertical == Vertical.BOAT) ||
                        searchKey.index == Index.MOTOR
                    ))
            ) {
                3
            } else {
                4
            }
    },
    PUBLISHED_ASC(true) {
        override fun getDescription(searchKey: SearchKey) = "Eldste først"
        override fun isApplicable(searchKey: SearchKey): Boolean =
            searchKey in listOf(SEARCH_ID_BAP_COMMON, SEARCH_ID_BAP_ALL)

        override fun getLegacySort(searchKey: SearchKey) = 2
    },
    PUBLISHED_DESC(true) {
        // Only BAP-vertical keys get the "newest first" wording; every other vertical shares the
        // generic label.
        override fun getDescription(searchKey: SearchKey) =
            when (searchKey.vertical) {
                Vertical.BAP -> "Nyeste først"
                else -> "Publisert"
            }

        override fun isApplicable(searchKey: SearchKey): Boolean = true
        // Gives 0 only when the key's index is MOTOR, its vertical is not BOAT, and it is none of
        // the three agriculture keys. Every other key gets 1, so a key on any non-MOTOR index
        // always gets 1.
        override fun getLegacySort(searchKey: SearchKey) =
            if (searchKey.vertical == Vertical.BOAT ||
                searchKey in listOf(
                    SEARCH_ID_AGRICULTURE_TOOL,
                    SEARCH_ID_AGRICULTURE_THRESHING,
                    SEARCH_ID_AGRICULTURE_TRACTOR
                ) || searchKey.index != Index.MOTOR
            ) {
                1
            } else {
                0
            }
    },
    /**
     * Hidden, so it never enters the per-key lists, and a numeric request with its code finds no
     * match there. Only a request naming RANDOM by name resolves to it.
     */
    RANDOM(false) {
        override fun getDescription(searchKey: SearchKey) = "Tilfeldig"
        override fun isApplicable(searchKey: SearchKey): Boolean = true
        override fun getLegacySort(searchKey: SearchKey) = 7348
    },
    RELEVANCE(true) {
        override fun getDescription(searchKey: SearchKey) = "Mest relevant"
        override fun isApplicable(searchKey: SearchKey): Boolean = true

        // Checks run in order. SEARCH_ID_ODIN returns 0 first, SEARCH_ID_CAR_AGRI gets 6, and the
        // three agriculture keys get 0, all before the MOTOR-index rule could give them 9.
        override fun getLegacySort(searchKey: SearchKey): Int {
            if (searchKey == SEARCH_ID_ODIN) {
                return 0
            }
            if (searchKey == SEARCH_ID_CAR_AGRI) {
                return 6
            }
            if (searchKey in listOf(
                    SEARCH_ID_AGRICULTURE_TRACTOR,
                    SEARCH_ID_AGRICULTURE_TOOL,
                    SEARCH_ID_AGRICULTURE_THRESHING
                )
            ) {
                return 0
            }
            // Only non-boat keys on the MOTOR index reach 9; boat keys on that index and
            // everything else end with 0.
            if (searchKey.vertical != Vertical.BOAT && searchKey.index == Index.MOTOR) {
                return 9
            }
            return 0
        }
    },
    /**
     * Hidden like RANDOM, so it is reachable only through a request that names it; it then applies
     * to every key.
     */
    RELEVANCE_FUS(false) {
        override fun getDescription(searchKey: SearchKey) = "Mest relevant"
        override fun isApplicable(searchKey: SearchKey): Boolean = true
        override fun getLegacySort(searchKey: SearchKey) = 3421
    },
    RENT_ASC(true) {
        // error throws IllegalStateException for any other key. isApplicable admits only these two
        // keys, and getSort and the per-key lists both check applicability before building a Sort,
        // so neither builds a RENT sort for another key.
        override fun getDescription(searchKey: SearchKey) =
            when (searchKey) {
                SEARCH_ID_REALESTATE_LETTINGS -> "Leie lav-høy"
                SEARCH_ID_REALESTATE_LETTINGS_WANTED -> "Max leie lav-høy"
                else -> error("$this not supported for searchkey: $searchKey")
            }

        override fun isApplicable(searchKey: SearchKey): Boolean {
            return searchKey == SEARCH_ID_REALESTATE_LETTINGS_WANTED || searchKey == SEARCH_ID_REALESTATE_LETTINGS
        }

        override fun getLegacySort(searchKey: SearchKey) = 2
    },
    RENT_DESC(true) {
        override fun getDescription(searchKey: SearchKey) =
            when (searchKey) {
                SEARCH_ID_REALESTATE_LETTINGS -> "Leie høy-lav"
                SEARCH_ID_REALESTATE_LETTINGS_WANTED -> "Max leie høy-lav"
                else -> error("$this not supported for searchkey: $searchKey")
            }

        override fun isApplicable(searchKey: SearchKey): Boolean = RENT_ASC.isApplicable(searchKey)
        override fun getLegacySort(searchKey: SearchKey) = 3
    },
    SPEED_ASC(true) {
        override fun getDescription(searchKey: SearchKey) = "Knop lav-høy"
        override fun isApplicable(searchKey: SearchKey) =
            searchKey == SEARCH_ID_BOAT_USED || searchKey == SEARCH_ID_BOAT_NEW

        override fun getLegacySort(searchKey: SearchKey) = 10
    },
    SPEED_DESC(true) {
        override fun getDescription(searchKey: SearchKey) = "Knop høy-lav"
        override fun isApplicable(searchKey: SearchKey) = SPEED_ASC.isApplicable(searchKey)
        override fun getLegacySort(searchKey: SearchKey) = 9
    },
    SQM_ASC(true) {
        override fun getDescription(searchKey: SearchKey) = "Kvm lav-høy"
        override fun isApplicable(searchKey: SearchKey) = searchKey == SEARCH_ID_COMMERCIAL_RENT

        override fun getLegacySort(searchKey: SearchKey) = 2
    },
    SQM_DESC(true) {
        override fun getDescription(searchKey: SearchKey) = "Kvm høy-lav"
        override fun isApplicable(searchKey: SearchKey): Boolean = SQM_ASC.isApplicable(searchKey)
        override fun getLegacySort(searchKey: SearchKey) = 3
    },

    START_DATE_FRA(true) {
        override fun getDescription(searchKey: SearchKey) = "Tidspunkt fra"
        override fun isApplicable(searchKey: SearchKey): Boolean =
            searchKey == SEARCH_ID_REALESTATE_LETTINGS_WANTED

        override fun getLegacySort(searchKey: SearchKey) = 4
    },

    YEAR_ASC(true) {
        override fun getDescription(searchKey: SearchKey) = "År eldst-nyest"
        // Applies to every key on the MOTOR index regardless of vertical, which includes boat and
        // agriculture keys if they sit on that index.
        override fun isApplicable(searchKey: SearchKey): Boolean = searchKey.index == Index.MOTOR

        // SEARCH_ID_CAR_AGRI and SEARCH_ID_AGRICULTURE_TOOL get 5 here and 4 in YEAR_DESC; all
        // other keys get 7 here and 6 there.
        override fun getLegacySort(searchKey: SearchKey): Int {
            if (searchKey == SEARCH_ID_CAR_AGRI || searchKey == SEARCH_ID_AGRICULTURE_TOOL) {
                return 5
            }
            return 7
        }
    },
    YEAR_DESC(true) {
        override fun getDescription(searchKey: SearchKey) = "År nyest-eldst"
        override fun isApplicable(searchKey: SearchKey): Boolean = YEAR_ASC.isApplicable(searchKey)

        override fun getLegacySort(searchKey: SearchKey): Int {
            if (searchKey == SEARCH_ID_CAR_AGRI || searchKey == SEARCH_ID_AGRICULTURE_TOOL) {
                return 4
            }
            return 6
        }
    };

    /**
     * Label for this sort under the given key; some entries vary it by key, and the RENT entries
     * throw for keys outside their two.
     */
    abstract fun getDescription(searchKey: SearchKey): String
    /**
     * Whether this sort may be offered for the key. It decides both the per-key lists and whether
     * getSort accepts a sort requested by name.
     */
    abstract fun isApplicable(searchKey: SearchKey): Boolean
    /**
     * Code for this sort under the given key. A number means different sorts under different keys;
     * for example, 4 is AREA_ASC for lettings but LENGTH_ASC for used boats. So codes only resolve
     * together with their key.
     */
    abstract fun getLegacySort(searchKey: SearchKey): Int

    /**
     * Both properties below are computed once when the companion initializes, calling isApplicable
     * for every entry and every kept key. SEARCH_ID_FOLLOW_AREA and keys whose name starts with
     * SEARCH_ID_TRAVEL are filtered out and get no map entry. For those keys legacySort's lookup
     * is null and falls back to default.
     */
    companion object {
        // TODO: Refactor? use filters and visible to find applicable sorts
        private val relevantSearchKeys: List<SearchKey> =
            SearchKey.values().filterNot { it == SEARCH_ID_FOLLOW_AREA }
                .filterNot { it.toString().startsWith("SEARCH_ID_TRAVEL") }

        /**
         * Generate a map of applicable sorts for every search key
         * sorted by description, with legacy value
         */
        private val searchKeySorts: Map<SearchKey, List<Sort>> =
            relevantSearchKeys.map { searchKey ->
                val applicableSorts = values()
                    .filter { it.visible }
                    .filter { sort ->
                        sort.isApplicable(searchKey)
                    }.map { sort ->
                        Sort(sort, searchKey)
                    }.sortedBy { it.description }
                // Each key maps to its list ordered by description. When two applicable sorts
                // share a legacy code, that order decides which one legacySort's first match
                // returns.
                searchKey to applicableSorts
            }.toMap()

        // Throws NoSuchElementException when the search key has no sort with the given legacy order
        private fun legacySort(
            searchKey: SearchKey,
            legacySortOrder: Int
        ): Sort =
            (searchKeySorts[searchKey]?.first { it.legacySortOrder == legacySortOrder })
                ?: default(searchKey)

        /**
         * Exceptions raised while resolving are logged and replaced with default(searchKey).
         * searchParamKeys is consulted only to check that lat and lon are both present for a
         * closest request.
         */
        fun resolveSort(
            sortStr: String?,
            searchKey: SearchKey,
            searchParamKeys: Set<String>
        ): Sort {
            // A null sortStr makes sort null, so the closest test fails, toIntOrNull is skipped
            // and getSort receives null, which ends in the default.
            return try {
                // Only the token before the first comma is used, so "PRICE_DESC,1" yields
                // "PRICE_DESC". split always returns at least one element, so get(0) stays in
                // range.
                val sort: String? = sortStr?.split(",")?.get(0)

                // A closest request, by code "99" or by name, needs both coordinates. For example,
                // "99" with params {"lat"} returns the default without any lookup.
                if (sort.isClosest() && isMissingLatOrLon(searchParamKeys)) {
                    default(searchKey)
                } else {
                    sort?.toIntOrNull()?.let { sortOrdinal ->
                        legacySort(searchKey, sortOrdinal)
                    } ?: getSort(
                        sort = sort?.let { SortType.valueOf(it) },
                        searchKey = searchKey
                    )
                }
            } catch (e: Exception) {
                // Reached when the token is neither a number nor an entry name, because valueOf
                // throws IllegalArgumentException. It is also reached when a numeric code has no
                // matching sort among the key's visible applicable sorts, because first throws.
                NmpLog.w(this, "Could not resolve sort: $sortStr with searchKey $searchKey")
                default(searchKey)
            }
        }

        /**
         * Compares the raw token, so only these exact spellings count; "closest" in lower case
         * goes through valueOf and ends in the catch.
         */
        private fun String?.isClosest(): Boolean = this == "99" || this == "CLOSEST"

        /**
         * True when either name is absent; only the parameter names are checked, never their
         * values.
         */
        private fun isMissingLatOrLon(searchParamKeys: Set<String>): Boolean =
            !searchParamKeys.contains("lat") || !searchParamKeys.contains("lon")

        /**
         * A null sort, meaning no request, or one that does not apply to the key yields the
         * default. For example, AREA_ASC requested for SEARCH_ID_BOAT_USED fails isApplicable and
         * returns the key's default.
         */
        private fun getSort(sort: SortType?, searchKey: SearchKey): Sort {
            if (sort != null) {
                if (sort.isApplicable(searchKey)) {
                    return Sort(sort, searchKey)
                }
            }
            return default(searchKey)
        }

        /**
         * SearchKey.valueOf throws IllegalArgumentException for a string that is not a SearchKey
         * name; unlike resolveSort, nothing here catches it.
         */
        fun default(searchKeyAsString: String): Sort {
            return default(searchKeysFromRequest(searchKeyAsString))
        }

        /**
         * BAP-index keys and the three agriculture keys default to RELEVANCE; every other key
         * defaults to PUBLISHED_DESC. Both entries return true from isApplicable for any key, so
         * the default always applies to the key it is built for.
         */
        fun default(searchKey: SearchKey): Sort =
            when {
                searchKey.index == Index.BAP || searchKey in listOf(
                    SEARCH_ID_AGRICULTURE_THRESHING,
                    SEARCH_ID_AGRICULTURE_TRACTOR,
                    SEARCH_ID_AGRICULTURE_TOOL
                ) -> Sort(
                    sort = RELEVANCE,
                    searchKey = searchKey
                )
                else -> Sort(
                    sort = PUBLISHED_DESC,
                    searchKey = searchKey
                )
            }

        private fun searchKeysFromRequest(searchKeyAsString: String): SearchKey {
            return SearchKey.valueOf(searchKeyAsString)
        }
    }
}
