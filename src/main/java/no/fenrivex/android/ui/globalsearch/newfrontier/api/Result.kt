/*
 * Defines the polymorphic base that Jackson uses to build each suggestion entry from the search
 * response. The resultType property picks the concrete subclass, several type names share one
 * class, and unknown names fall back to UnsupportedResult. Most shared fields get non-null
 * defaults. The derived getters recompute the ad id, item id, search key and search term from the
 * current link each time they are read.
 */
package no.fenrivex.android.ui.globalsearch.newfrontier.api

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.oblera.nmp.foundation.search.navigation.SearchTermWithKey
import no.fenrivex.android.ui.globalsearch.GlobalSearchTrackingInfo
import no.ralrizo.search.SearchKey

/**
 * Several names map to the same class; for example, CAR, BOAT and JOB all become SearchResult.
 * Code that must tell these apart has to read resultType instead of checking the class.
 */
@JsonSubTypes(
    JsonSubTypes.Type(name = "SAVEDSEARCH", value = SavedSearchItem::class),
    JsonSubTypes.Type(name = "ODIN", value = ODINResult::class),
    JsonSubTypes.Type(name = "ACTIVE_QUERY", value = SearchResult::class),
    JsonSubTypes.Type(name = "CAR", value = SearchResult::class),
    JsonSubTypes.Type(name = "BOAT", value = SearchResult::class),
    JsonSubTypes.Type(name = "JOB", value = SearchResult::class),
    JsonSubTypes.Type(name = "ESTATETYPE", value = SearchResult::class),
    JsonSubTypes.Type(name = "SEARCHES", value = SearchResult::class),
    JsonSubTypes.Type(name = "SEARCHKEY", value = SearchResult::class),
    JsonSubTypes.Type(name = "INBOX", value = InboxResult::class),
    JsonSubTypes.Type(name = "MYADS", value = MyAdResult::class),
    JsonSubTypes.Type(name = "COMMAND", value = StatisticResult::class),
    JsonSubTypes.Type(name = "ODINGEO", value = GEOResult::class),
    JsonSubTypes.Type(name = "AD", value = AdResult::class),
    JsonSubTypes.Type(name = "BAPGEO", value = GEOResult::class),
    JsonSubTypes.Type(name = "RECOMMEND", value = RecommendResult::class),
    JsonSubTypes.Type(name = "MYFINDINGS", value = FavoriteResult::class),
    JsonSubTypes.Type(name = "MYFINDINGLISTS", value = FavoriteFolderResult::class),
    JsonSubTypes.Type(name = "POPULAR", value = PopularItem::class),
    JsonSubTypes.Type(name = "LASTSEARCHES", value = RecentSearchItem::class),
    JsonSubTypes.Type(name = "COMPANYPROFILE", value = CompanyProfileResult::class),
    JsonSubTypes.Type(name = "CAR_SUBSCRIPTION", value = ExternalResult::class),
    JsonSubTypes.Type(name = "FLIGHT", value = ExternalResult::class),
    JsonSubTypes.Type(name = "VACATION_HOMES", value = ExternalResult::class),
    JsonSubTypes.Type(name = "HOTEL", value = ExternalResult::class),
    JsonSubTypes.Type(name = "SITE", value = ExternalResult::class),
    JsonSubTypes.Type(name = "SEARCH_FINN", value = LoadMoreResult::class),
    JsonSubTypes.Type(name = "COLLECTION", value = CollectionResult::class),
)
/**
 * Because visible is true, the type name also fills resultType. A name that is not in the list
 * above, or a missing resultType, yields UnsupportedResult.
 */
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.PROPERTY,
    property = "resultType",
    visible = true,
    defaultImpl = UnsupportedResult::class
)
abstract class Result {
    @JsonProperty("chooseMe")
    var chooseMe: Boolean = false

    // Only Result itself can write hits, order and score, and each stays null when the response
    // omits it.
    @JsonProperty("hits")
    var hits: Int? = null
        private set

    @JsonProperty("order")
    var order: Int? = null
        private set

    @JsonProperty("score")
    var score: Int? = null
        private set

    @JsonProperty("trackingObject")
    open val trackingObject: GlobalSearchTrackingObject? = null

    @JsonProperty("location")
    open val location: Location? = null

    @JsonProperty("groupingHeader")
    var groupingHeader: String = ""

    // Defaults to an HTTPS link with an empty path, so adId is empty and isHotel is false when no
    // link is sent.
    @JsonProperty("link")
    var link: Link = Link(Protocol.HTTPS, "", listOf(), "")

    @JsonProperty("title")
    open val title: String = ""

    @JsonProperty("secondaryTitle")
    open val secondaryTitle: String = ""

    @JsonProperty("info1")
    val description: String = ""

    @JsonProperty("info2")
    open val extraInfo: String? = ""

    @JsonProperty("imgUrl")
    val imgUrl: String = ""

    @JsonProperty("imageId")
    open val imageId: String? = ""

    @JsonProperty("timestamp")
    val timestamp: String = ""

    @JsonProperty("resultType")
    var resultType: String? = ""

    @JsonProperty("url")
    open val url: String? = ""

    @JsonProperty("originalQuery")
    open val originalQuery: String? = ""

    open var trackingInfo: GlobalSearchTrackingInfo? = null

    open var isGroupHeader: Boolean = false
    // Returns the whole link path, not a parsed segment of it.
    open val adId: String get() = link.path
    // These getters are computed on each access from link, so reassigning link also changes
    // searchTermWithKey, id and searchKey.
    val searchTermWithKey: SearchTermWithKey? get() = constructSearchTermWithKey(searchKey?.toString(), link)
    val id: String? get() = getItemId(link)
    val searchKey: SearchKey? get() = getSearchKey(link)

    // Compares only the first path segment: the path Hotel/42 gives Hotel and returns true, a path
    // with no slash is compared whole, and Hotels/42 returns false.
    fun isHotel(): Boolean {
        return link.path.substringBefore("/") == "Hotel"
    }
}
