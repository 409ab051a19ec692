/*
 * Holds the breadcrumb reply types that Jackson reads, the Retrofit call that fetches them and the
 * UI types with immutable lists. Unknown JSON fields are ignored.
 */
package no.fenrivex.breadcrumbs

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import io.reactivex.Single
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The category trail of an ad as the server gives it: each crumb opens a search with its
 * parameters under [searchKey].
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AdBreadcrumbListData(
    @JsonProperty("adId") val adId: String,
    @JsonProperty("searchKey") val searchKey: String,
    @JsonProperty("breadcrumbs") val breadcrumbs: List<AdBreadcrumbData>,
)

/**
 * Each crumb names the page it opens and its search's key-value parameters. The id is read here
 * but has no field in BreadcrumbUI.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AdBreadcrumbData(
    @JsonProperty("id") val id: Int,
    @JsonProperty("label") val label: String,
    @JsonProperty("page") val page: String,
    @JsonProperty("parameters") val parameters: List<AdBreadcrumbParameter>,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class AdBreadcrumbParameter(
    @JsonProperty("key") val key: String,
    @JsonProperty("value") val value: String,
)

/**
 * Fetches the trail of one ad. The ad id goes into the path as a number, and the Response wrapper
 * leaves the HTTP status to the caller.
 */
interface BreadcrumbsService {
    @GET("breadcrumbs/ad/{adId}")
    fun getAdBreadcrumbs(@Path("adId") adId: Long): Single<Response<AdBreadcrumbListData>>
}

/** The trail of an ad for the Compose item pages. */
data class BreadcrumbsUI(
    val adId: Long,
    val searchKey: String,
    val breadcrumbs: ImmutableList<BreadcrumbUI>,
)

/**
 * Parameters default to an empty persistent list, so a crumb without search parameters needs none
 * passed in.
 */
data class BreadcrumbUI(
    val label: String,
    val page: String,
    val parameters: ImmutableList<BreadcrumbParameterUI> = persistentListOf(),
)

data class BreadcrumbParameterUI(
    val key: String,
    val value: String,
)
