/*
 * Maps a sort request for a mobility search to a sort type that applies to the given search key.
 * Each enum constant has its own rule for which search keys it applies to, a display label, and a
 * numeric legacy code that can depend on the key. In the companion, resolveSort reads the first
 * comma-separated token of a sort string. A numeric token is matched against the legacy codes of
 * the visible sorts that apply to the key. Any other token is read as a constant name, and any
 * failure falls back to default.
 */
package com.oblera.nmp.mobility.search.sort

import com.oblera.nmp.android.log.NmpLog
import no.ralrizo.search.Index
import no.ralrizo.search.SearchKey
import no.ralrizo.search.Vertical

/**
 * When visible is false, the type is left out of the per-key lists that numeric legacy codes are
 * matched against, so RANDOM and RELEVANCE_FUS can be reached only by name.
 */
enum class MobilitySortType(val visible: Boolean = true) {
    CLOSEST {
        override fun isApplicable(searchKey: SearchKey): Boolean = true
        override fun getDescription(searchKey: SearchKey) = "Nærmest"
        // 99 is also the numeric code that isClosest checks in resolveSort, so the two values must
        // stay the same.
        override fun getLegacySort(searchKey: SearchKey): Int = 99
    },
    HOURS_ASC {
        override fun isApplicable(searchKey: SearchKey): Boolean =
            searchKey == SearchKey.SEARCH_ID_AGRICULTURE_THRESHING || searchKey == SearchKey.SEARCH_ID_AGRICULTURE_TRACTOR

        override fun getDescription(searchKey: SearchKey) = "Timer lav-høy"
        override fun getLegacySort(searchKey: SearchKey) = 4
    },
    HOURS_DESC {
        // This DESC type and the other DESC types that have an ASC partner delegate to that
        // partner, so each pair is always offered together.
        override fun isApplicable(searchKey: SearchKey) = HOURS_ASC.isApplicable(searchKey)
        override fun getDescription(searchKey: SearchKey) = "Timer høy-lav"
        override fun getLegacySort(searchKey: SearchKey) = 5
    },
    LENGTH_ASC {
        override fun isApplicable(searchKey: SearchKey) =
            listOf(SearchKey.SEARCH_ID_BOAT_USED, SearchKey.SEARCH_ID_BOAT_RENT, SearchKey.SEARCH_ID_BOAT_NEW).contains(searchKey)

        override fun getDescription(searchKey: SearchKey) = "Fot lav-høy"
        override fun getLegacySort(searchKey: SearchKey) = 4
    },
    LENGTH_DESC {
        override fun isApplicable(searchKey: SearchKey) = LENGTH_ASC.isApplicable(searchKey)
        override fun getDescription(searchKey: SearchKey) = "Fot høy-lav"
        override fun getLegacySort(searchKey: SearchKey) = 5
    },
    MILEAGE_ASC {
        // This covers the whole CAR and MC verticals plus two truck keys named one by one,
        // whatever vertical those two keys have.
        override fun isApplicable(searchKey: SearchKey) =
            searchKey.vertical == Vertical.CAR ||
                    searchKey.vertical == Vertical.MC ||
                    listOf(SearchKey.SEARCH_ID_CAR_TRUCK, SearchKey.SEARCH_ID_CAR_TRUCK_ABROAD).contains(searchKey)

        override fun getDescription(searchKey: SearchKey) = "Km lav-høy"
        override fun getLegacySort(searchKey: SearchKey) = 4
    },
    MILEAGE_DESC {
        override fun isApplicable(searchKey: SearchKey) = MILEAGE_ASC.isApplicable(searchKey)
        override fun getDescription(searchKey: SearchKey) = "Km høy-lav"
        override fun getLegacySort(searchKey: SearchKey) = 5
    },
    MODEL {
        override fun isApplicable(searchKey: SearchKey) =
            listOf(
                SearchKey.SEARCH_ID_AGRICULTURE_THRESHING,
                SearchKey.SEARCH_ID_AGRICULTURE_TOOL,
                SearchKey.SEARCH_ID_AGRICULTURE_TRACTOR,
                SearchKey.SEARCH_ID_CAR_BUS,
                SearchKey.SEARCH_ID_CAR_CARAVAN,
                SearchKey.SEARCH_ID_CAR_MOBILE_HOME,
                SearchKey.SEARCH_ID_CAR_PARALLEL_IMPORT,
                SearchKey.SEARCH_ID_CAR_TRUCK,
                SearchKey.SEARCH_ID_CAR_TRUCK_ABROAD,
                SearchKey.SEARCH_ID_CAR_USED,
                SearchKey.SEARCH_ID_CAR_VAN,
                SearchKey.SEARCH_ID_CAR_VAN_ABROAD,
                SearchKey.SEARCH_ID_MC_ATV,
                SearchKey.SEARCH_ID_MC_COMMON,
                SearchKey.SEARCH_ID_MC_SCOOTER,
                SearchKey.SEARCH_ID_MC_SNOWMOBILE,
                SearchKey.SEARCH_ID_MC_USED,
                SearchKey.SEARCH_ID_MOTOR_COMMON
            ).contains(searchKey)

        override fun getDescription(searchKey: SearchKey) = "Modell"
        // The when checks the agriculture keys first, and every other key that MODEL applies to
        // gets 1.
        override fun getLegacySort(searchKey: SearchKey) = when (searchKey) {
            SearchKey.SEARCH_ID_AGRICULTURE_TOOL -> 6
            SearchKey.SEARCH_ID_AGRICULTURE_THRESHING, SearchKey.SEARCH_ID_AGRICULTURE_TRACTOR -> 8
            else -> 1
        }
    },
    PRICE_ASC {
        override fun isApplicable(searchKey: SearchKey): Boolean = true

        override fun getDescription(searchKey: SearchKey) = "Pris lav-høy"
        // The six boat keys listed here are matched before the vertical and index check, so they
        // get 3 even where that check would give 2.
        override fun getLegacySort(searchKey: SearchKey): Int = when (searchKey) {
            SearchKey.SEARCH_ID_BOAT_USED_WANTED,
            SearchKey.SEARCH_ID_BOAT_MOTOR,
            SearchKey.SEARCH_ID_BOAT_PARTS,
            SearchKey.SEARCH_ID_BOAT_PARTS_MOTOR_WANTED,
            SearchKey.SEARCH_ID_BOAT_DOCK,
            SearchKey.SEARCH_ID_BOAT_DOCK_WANTED -> 3

            else -> when {
                searchKey.vertical == Vertical.BOAT || searchKey.index == Index.MOTOR -> 2
                else -> 3
            }
        }
    },
    PRICE_DESC {
        override fun isApplicable(searchKey: SearchKey) = PRICE_ASC.isApplicable(searchKey)
        override fun getDescription(searchKey: SearchKey) = "Pris høy-lav"
        override fun getLegacySort(searchKey: SearchKey): Int = when (searchKey) {
            SearchKey.SEARCH_ID_BOAT_USED_WANTED, SearchKey.SEARCH_ID_BOAT_MOTOR, SearchKey.SEARCH_ID_BOAT_PARTS,
            SearchKey.SEARCH_ID_BOAT_PARTS_MOTOR_WANTED, SearchKey.SEARCH_ID_BOAT_DOCK, SearchKey.SEARCH_ID_BOAT_DOCK_WANTED -> 4
            else -> when {
                searchKey.vertical == Vertical.BOAT || searchKey.index == Index.MOTOR -> 3
                else -> 4
            }
        }
    },
    PUBLISHED_DESC {
        override fun isApplicable(searchKey: SearchKey): Boolean = true

        override fun getDescription(searchKey: SearchKey) = "Publisert"
        // The first branch runs before the MOTOR index check, so a boat or agriculture key gets 1
        // even if its index is MOTOR, and only other MOTOR keys get 0.
        override fun getLegacySort(searchKey: SearchKey): Int = when {
            searchKey.vertical == Vertical.BOAT ||
                    listOf(
                        SearchKey.SEARCH_ID_AGRICULTURE_TOOL,
                        SearchKey.SEARCH_ID_AGRICULTURE_THRESHING,
                        SearchKey.SEARCH_ID_AGRICULTURE_TRACTOR
                    ).contains(searchKey)
            -> 1

            searchKey.index == Index.MOTOR -> 0
            else -> 1
        }
    },
    RANDOM(false) {
        override fun isApplicable(searchKey: SearchKey): Boolean = true

        override fun getDescription(searchKey: SearchKey) = "Tilfeldig"
        override fun getLegacySort(searchKey: SearchKey) = 7348
    },
    RELEVANCE {
        override fun isApplicable(searchKey: SearchKey): Boolean = true

        override fun getDescription(searchKey: SearchKey) = "Mest relevant"
        // The explicit keys are checked first, then the boat vertical, then the MOTOR index. A
        // boat key therefore gets 0 even if its index is MOTOR, and SEARCH_ID_CAR_AGRI gets 6
        // whatever its vertical.
        override fun getLegacySort(searchKey: SearchKey) = when (searchKey) {
            SearchKey.SEARCH_ID_ODIN -> 0
            SearchKey.SEARCH_ID_CAR_AGRI -> 6
            SearchKey.SEARCH_ID_AGRICULTURE_TRACTOR, SearchKey.SEARCH_ID_AGRICULTURE_TOOL, SearchKey.SEARCH_ID_AGRICULTURE_THRESHING -> 0
            else -> when {
                searchKey.vertical == Vertical.BOAT -> 0
                searchKey.index == Index.MOTOR -> 9
                else -> 0
            }
        }
    },
    RELEVANCE_FUS(false) {
        override fun isApplicable(searchKey: SearchKey): Boolean = true

        override fun getDescription(searchKey: SearchKey) = "Mest relevant"
        override fun getLegacySort(searchKey: SearchKey) = 3421
    },
    SPEED_ASC {
        override fun isApplicable(searchKey: SearchKey) =
            searchKey == SearchKey.SEARCH_ID_BOAT_USED || searchKey == SearchKey.SEARCH_ID_BOAT_NEW

        override fun getDescription(searchKey: SearchKey) = "Knop lav-høy"
        override fun getLegacySort(searchKey: SearchKey) = 10
    },
    SPEED_DESC {
        override fun isApplicable(searchKey: SearchKey) = SPEED_ASC.isApplicable(searchKey)
        override fun getDescription(searchKey: SearchKey) = "Knop høy-lav"
        override fun getLegacySort(searchKey: SearchKey) = 9
    },
    YEAR_ASC {
        // YEAR_ASC applies by index rather than by vertical, so any key whose index is MOTOR
        // offers year sorting.
        override fun isApplicable(searchKey: SearchKey) = searchKey.index == Index.MOTOR
        override fun getDescription(searchKey: SearchKey) = "År eldst-nyest"
        override fun getLegacySort(searchKey: SearchKey): Int = when (searchKey) {
            SearchKey.SEARCH_ID_CAR_AGRI, SearchKey.SEARCH_ID_AGRICULTURE_TOOL -> 5
            else -> 7
        }
    },
    YEAR_DESC {
        override fun isApplicable(searchKey: SearchKey) = YEAR_ASC.isApplicable(searchKey)
        override fun getDescription(searchKey: SearchKey) = "År nyest-eldst"
        override fun getLegacySort(searchKey: SearchKey) = when (searchKey) {
            SearchKey.SEARCH_ID_CAR_AGRI, SearchKey.SEARCH_ID_AGRICULTURE_TOOL -> 4
            else -> 6
        }
    }; //END types

    /**
     * Every constant must override all three functions, and each result may depend on the search
     * key passed in.
     */
    abstract fun isApplicable(searchKey: SearchKey): Boolean
    abstract fun getDescription(searchKey: SearchKey): String
    abstract fun getLegacySort(searchKey: SearchKey): Int

    companion object {
        // All search keys except follow-area and travel searches
        private fun relevantSearchKeys(): List<SearchKey> {
            // The list is rebuilt on each call. It removes the follow-area key and every key whose
            // name starts with SEARCH_ID_TRAVEL, so those keys have no entry in searchKeySorts.
            return SearchKey.entries
                .filter { it != SearchKey.SEARCH_ID_FOLLOW_AREA }
                .filter { !it.toString().startsWith("SEARCH_ID_TRAVEL") }
        }

        // Visible, applicable sorts for each search key
        private fun List<SearchKey>.searchKeySorts(): Map<SearchKey, List<MobilitySort>> {
            // Each key maps to its visible, applicable sorts, ordered by legacySortOrder. sortedBy
            // is stable, so sorts that share a code stay in enum declaration order.
            return associateWith { searchKey ->
                MobilitySortType.entries.filter { it.visible && it.isApplicable(searchKey) }
                    .map { sortType ->
                        MobilitySort(
                            sort = sortType,
                            searchKey = searchKey
                        )
                    }
                    .sortedBy { it.legacySortOrder }
            }
        }

        /**
         * The map lookup returns null for keys that relevantSearchKeys leaves out, and the elvis
         * operator then gives default. If the key is present but no sort has the code, first
         * throws, and resolveSort catches that. When codes are equal, the sort declared first in
         * the enum wins.
         */
        private fun legacySort(searchKey: SearchKey, legacySortOrder: Int): MobilitySort {
            return relevantSearchKeys().searchKeySorts()[searchKey]?.first {
                it.legacySortOrder == legacySortOrder
            } ?: default(searchKey)
        }

        fun resolveSort(
            sortStr: String?,
            searchKey: SearchKey,
            searchParamKeys: Set<String>
        ): MobilitySort {
            // Only the text before the first comma is used, so "4,1" is handled as "4".
            val sortKey = sortStr?.split(",")?.firstOrNull()

            // && binds tighter than ||, so the condition reads as (closest and lat or lon missing)
            // or no key. For example, "99" with both lat and lon present goes on to the numeric
            // path and matches CLOSEST.
            return if (sortKey.isClosest() && searchParamKeys.isMissingLatOrLon() || sortKey == null) {
                default(searchKey)
            } else runCatching {
                // Numbers are tried before names, so a numeric token never reaches valueOf.
                // return@runCatching skips the by-name branch.
                sortKey.toIntOrNull()?.let { legacySortOrder ->
                    return@runCatching legacySort(
                        searchKey = searchKey,
                        legacySortOrder = legacySortOrder
                    )
                }

                // valueOf throws IllegalArgumentException for a name that is not a constant. A
                // name that is a constant but does not apply to this key gives default without
                // logging.
                MobilitySortType.valueOf(sortKey).let { sortType ->

                    if (sortType.isApplicable(searchKey)) {
                        MobilitySort(
                            sort = sortType,
                            searchKey = searchKey
                        )
                    } else {
                        default(searchKey)
                    }

                }
            }.onFailure {
                // Only thrown failures are logged here, such as an unknown name or an unmatched
                // legacy code. The quiet fallbacks above are not logged.
                NmpLog.w(this, "Could not resolve sort: $sortStr with searchKey $searchKey")
            }.getOrElse {
                default(searchKey)
            }
        }

        private fun String?.isClosest(): Boolean = this == "99" || this == "CLOSEST"

        /**
         * This is true unless both "lat" and "lon" are present, so CLOSEST needs both coordinates.
         */
        private fun Set<String>.isMissingLatOrLon(): Boolean = !contains("lat") || !contains("lon")

        /**
         * This is the fallback that every failed or inapplicable resolution uses. The three
         * agriculture keys get RELEVANCE, and all other keys get PUBLISHED_DESC.
         */
        fun default(searchKey: SearchKey): MobilitySort {
            return if (listOf(
                    SearchKey.SEARCH_ID_AGRICULTURE_THRESHING,
                    SearchKey.SEARCH_ID_AGRICULTURE_TRACTOR,
                    SearchKey.SEARCH_ID_AGRICULTURE_TOOL
                ).contains(searchKey)
            ) {
                MobilitySort(
                    sort = MobilitySortType.RELEVANCE,
                    searchKey = searchKey
                )
            } else {
                MobilitySort(
                    sort = MobilitySortType.PUBLISHED_DESC,
                    searchKey = searchKey
                )
            }
        }
    }
}
