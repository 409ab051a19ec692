package no.fenrivex.android.ui.globalsearch.newfrontier.api

import com.fasterxml.jackson.annotation.JsonProperty

/*
 * The result types of the search suggestions (see the subtypes of Result). Most carry only the
 * common fields of Result.
 */

/**
 * A saved search of the user. Shown like a recent search: the secondary title is its subtitle and
 * the image comes from imageId.
 */
class SavedSearchItem : Result() {
    val subtitle: String?
        get() = secondaryTitle.ifEmpty { null }

    val imageUrl: String?
        get() = imageId?.takeIf { it.isNotEmpty() }?.let {
            "https://static.assets.example/_c/static/search-assets/newfrontier/$it.png"
        }
}

/** "All results for ..." over all markets. */
class ODINResult : Result()

/** A search in one market, or a search key to open. */
class SearchResult : Result() {
    @JsonProperty("titleSupplement")
    val titleSupplement: String? = null
}

/** A conversation in the user's inbox. */
class InboxResult : Result() {
    @JsonProperty("conversationId")
    val conversationId: String = ""
}

/** One of the user's own ads. */
class MyAdResult : Result()

/** A statistics command. */
class StatisticResult : Result()

/** A place to search in. */
class GEOResult : Result()

/** An ad. */
class AdResult : Result()

/** A recommended search. */
class RecommendResult : Result()

/** One of the user's favourite folders. */
class FavoriteFolderResult : Result() {
    @JsonProperty("folderId")
    val folderId: Long = 0L
}

/** A company profile. */
class CompanyProfileResult : Result()

/** A partner site (car subscription, flights, holiday homes, hotels, other sites). */
class ExternalResult : Result()

/** "Search for ... in all of the marketplace": loads more results for the query. */
class LoadMoreResult : Result() {
    @JsonProperty("label")
    val label: String? = null
}

/** A curated collection of searches. */
class CollectionResult : Result() {
    @JsonProperty("label")
    val label: String? = null
}

/** A result type the app does not know; it is dropped from the list. */
class UnsupportedResult : Result()

/** The "use my location" row, inserted by the app before the last group. */
object LocationPlaceholder : Result()
