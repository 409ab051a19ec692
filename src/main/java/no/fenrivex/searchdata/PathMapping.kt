package no.fenrivex.searchdata

import no.fenrivex.searchutils.marketToSearchKeyString
import no.fenrivex.searchutils.toSearchKey

/**
 * Maps the vertical part of a search page's web path (e.g. "car/used") to the search type it
 * stands for (e.g. "car-used"), the market form of a search key.
 */
object PathMapping {
    /** The search type of leisure homes abroad. */
    const val realestateLeisureAbroadText = "realestate-abroad-homes"

    /**
     * The search type of the path, or null when no search key has that type.
     */
    fun searchTypeForPath(path: String): String? =
        path.trim('/').lowercase().replace('/', '-')
            .takeIf { marketToSearchKeyString(it).toSearchKey() != null }
}
