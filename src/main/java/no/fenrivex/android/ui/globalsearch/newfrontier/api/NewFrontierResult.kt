/*
 * Models the search response as ordered groups plus metadata. It also provides helpers that
 * flatten the groups into one display list and read a search key, an item id or search params from
 * a Link. sortAndAddTrackingIndexes mutates the Result objects it receives by setting their
 * trackingInfo and isGroupHeader.
 */
package no.fenrivex.android.ui.globalsearch.newfrontier.api

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.search.navigation.SearchTermWithKey
import no.fenrivex.android.ui.globalsearch.GlobalSearchTrackingInfo
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.searchutils.isSupported
import no.fenrivex.searchutils.toSearchKey
import no.ralrizo.search.SearchKey

@StabilityInferred(parameters = 0)
data class NewFrontierResult(
    @JsonProperty("results")
    val results: List<GroupedResults>,
    @JsonProperty("metaData")
    val metaData: MetaData
)

private const val IMAGE_TYPE = ".png"
private const val IMAGE_URL =
    "https://static.assets.example/_c/static/search-assets/newfrontier/"

/**
 * Adds tracking info to every result and marks the first result of each group as group header.
 * If [includeLocationButton] is set, a location placeholder is inserted before the last group.
 * Unsupported results are dropped.
 */
fun NewFrontierResult.sortAndAddTrackingIndexes(includeLocationButton: Boolean): List<Result> {
    val results = mutableListOf<Result>()

    // Skip empty groups and groups without a result type
    this.results.forEachIndexed { groupIndex, resultGroup ->
        if (resultGroup.results.isNotEmpty() && resultGroup.results.first().resultType.isNotNullOrEmpty()) {
            // group and item indexes start at 1
            val filtered = mutableListOf<Result>()
            // If IllegalArgumentException is thrown, it is logged and the whole group is dropped,
            // because filtered is only added after the loop. Groups already processed are kept.
            try {
                resultGroup.results.forEachIndexed { itemIndex, result ->
                    result.resultType?.let { groupingHeader ->
                        result.trackingInfo = GlobalSearchTrackingInfo(
                            groupingHeader,
                            itemIndex + 1,
                            groupIndex + 1
                        )
                    }
                    // Results without a resultType are still kept, but they get no new tracking
                    // info.
                    filtered.add(result)
                }
                if (filtered.isNotEmpty()) {
                    filtered[0].isGroupHeader = true
                    results.addAll(filtered)
                }
            } catch (e: IllegalArgumentException) {
                NmpLog.d(this, e)
            }
        }
    }

    return when (includeLocationButton) {
        true -> {
            // Example: groups of sizes 2 and 3 put headers at 0 and 2, so the output is items 0
            // and 1, the placeholder, then items 2 to 4. With no headers, indexOfLast gives -1 and
            // the placeholder comes first.
            val lastGroupIndex = results.indexOfLast { it.isGroupHeader }
            results.filterIndexed { index, _ -> index < lastGroupIndex } + LocationPlaceholder +
                results.filterIndexed { index, _ -> index >= lastGroupIndex }
        }
        // The UnsupportedResult filter runs after the placeholder is inserted. Removing an
        // unsupported header therefore leaves its group with no header flag.
        false -> results
    }.filter { it !is UnsupportedResult }
}

/**
 * Returns null unless both the key and the link are present. Each param is split on "=", and the
 * value is the text after the first "=" and before any second one, so "a=b=c" yields "b". Every
 * param must contain "=", or param[1] throws. Repeated keys collect their values in order, e.g.
 * ["q=a","q=b"] gives q → [a, b].
 */
internal fun constructSearchTermWithKey(searchKey: String?, link: Link?): SearchTermWithKey? {
    if (searchKey == null || link == null) return null
    val searchParams = mutableMapOf<String, MutableList<String>>()
    link.params.forEach {
        val param = it.split("=")
        val key = param[0]
        val value = param[1]
        val values = searchParams.getOrElse(key, ::mutableListOf)

        searchParams[key] = values.apply { add(value) }
    }
    return SearchTermWithKey(searchKey, searchParams)
}

/**
 * Works only for exactly two segments with a non-blank second one: "Ad/123" gives "123", while
 * "Ad", "x/y/z" and "Ad/ " give null.
 */
internal fun getItemId(link: Link?): String? {
    val path = link?.path?.split("/")
    if (path != null && path.size == 2) {
        if (path[1].isNotBlank()) return path[1]
    }
    return null
}

/**
 * The text before the first "/" is converted to a SearchKey. It is returned only when isSupported
 * accepts it; otherwise the result is null.
 */
internal fun getSearchKey(link: Link?): SearchKey? {
    val key = link?.path?.split("/")?.firstOrNull()?.toSearchKey()
    return if (key.isSupported()) key else null
}
