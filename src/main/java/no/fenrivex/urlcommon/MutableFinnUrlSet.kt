package no.fenrivex.urlcommon

import java.io.Serializable
import no.ralrizo.search.SearchKey

/**
 * The links of an object page section that opens a search: the search url, and the key of the
 * point of interest it belongs to, if any.
 */
class MutableFinnUrlSet(
    searchUrl: String? = null,
    val poiKey: String? = null
) : Serializable {

    val searchUrl: MutableFinnUrl? = searchUrl?.let { MutableFinnUrl(it) }

    /** The search to open, named by the last path segment of the search url. */
    val searchKey: SearchKey?
        get() = searchUrl?.lastPathSegment?.let { segment ->
            SearchKey.values().firstOrNull { it.name == segment }
        }

    companion object {
        private const val REL = "rel"
        private const val HREF = "href"

        /**
         * Builds the set from a section's "links": the "search" link gives the search url, the
         * "poi" link the point of interest.
         */
        @JvmStatic
        fun newUrlSetFromLinks(links: List<Map<*, *>?>?): MutableFinnUrlSet {
            fun href(rel: String): String? =
                links?.firstOrNull { it?.get(REL) == rel }?.get(HREF) as? String
            return MutableFinnUrlSet(searchUrl = href("search"), poiKey = href("poi"))
        }
    }
}
