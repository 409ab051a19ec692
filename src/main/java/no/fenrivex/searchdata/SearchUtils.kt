package no.fenrivex.searchdata

import android.net.Uri
import no.fenrivex.android.AppEnvironment
import no.fenrivex.searchutils.marketToSearchKeyString
import no.fenrivex.searchutils.toSearchKey
import no.fenrivex.urlcommon.FinnUrlUtils
import no.ralrizo.search.SearchKey

private const val mobilitySearchPrefix = "/mobility/search/"

private const val FINN_API_CLIENT_NAME_PREFIX = "ANDROID"
/**
 * Built once on first use, so the version suffix is read only once per process.
 */
private val clientName by lazy {
    "$FINN_API_CLIENT_NAME_PREFIX${AppEnvironment.versionSuffix}"
}

/**
 * Returns the search-quest client name for the current Android client plus the version suffix.
 */
fun getSearchClientName(): String = clientName

fun parseUriToParamsAndSearchKey(uri: String): Pair<Map<String, List<String>>, SearchKey>? {
    return parseUriToParamsAndSearchKey(Uri.parse(uri))
}

fun parseUriToParamsAndSearchKey(uri: Uri?): Pair<Map<String, List<String>>, SearchKey>? {
    return if (uri == null) {
        null
    } else {
        // An empty vertical, or one PathMapping cannot map, makes the whole result null.
        parseVerticalName(uri)?.takeIf {
            it.isNotEmpty()
        }?.let(PathMapping::searchTypeForPath)
            ?.let(::marketToSearchKeyString)
            ?.toSearchKey()
            ?.let { searchKey ->
                buildMap {
                    uri.queryParameterNames.filter {
                        // filters and page are never copied into the returned params.
                        val ignoredKeys = listOf("filters", "page")
                        it !in ignoredKeys
                    }.forEach { iterationKey ->
                        put(
                            iterationKey,
                            buildList {
                                uri.getQueryParameters(iterationKey).forEach { iterationValue ->
                                    val decodedValue = try {
                                        // Values that fail to decode are skipped. A key whose
                                        // values all fail still maps to an empty list.
                                        FinnUrlUtils.decode(iterationValue)
                                    } catch (e: Throwable) {
                                        null
                                    }
                                    decodedValue?.let { add(it) }
                                }
                            },
                        )
                    }
                } to searchKey
            }
    }
}


/**
 * Returns the name of the vertical in the given uri path.
 *
 * This function handles search result page uris (ending with "/search" or "/search.html") as well
 * as uris whose path starts with "/mobility/search/".
 *
 * @return The vertical name if the path matches one of these forms, otherwise null.
 */
private fun parseVerticalName(uri: Uri): String? {
    // Example: the path "/car/used/search.html" gives 12, and substring(1, 21 - 12) yields
    // "car/used". For "/search" alone the length check returns null.
    val endIndexFromEnd = when (uri.lastPathSegment) {
        "search.html" -> "/search.html".length
        "search" -> "/search".length
        else -> null
    }
    val path = uri.path
    return if (endIndexFromEnd != null) {
        path?.takeIf { it.length > endIndexFromEnd }?.substring(1, path.length - endIndexFromEnd)
    } else {
        path?.extractVertical(mobilitySearchPrefix)
    }
}

/**
 * "/mobility/search/car" gives "car". The bare prefix, or a path without it, gives null.
 */
private fun String?.extractVertical(prefix: String): String? =
    this?.takeIf { it.startsWith(prefix) }?.removePrefix(prefix)?.takeIf { it.isNotEmpty() }
