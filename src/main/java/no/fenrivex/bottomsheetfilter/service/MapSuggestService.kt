/*
 * Declares the Retrofit call for place suggestions and the Jackson types of its feature-list
 * reply. Fields other than those named are ignored.
 */
package no.fenrivex.bottomsheetfilter.service

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Places matching what the user types in the map filter's location search, as GeoJSON features.
 */
interface MapSuggestService {
    /**
     * The Single emits the parsed body directly rather than a Response, so a failed call reaches
     * the caller as an error.
     */
    @GET("map/suggest")
    fun suggest(
        @Query("q") query: String,
        @Query("country") country: String,
        @Query("lang") language: String,
    ): Single<SuggestResponse>
}

/**
 * A reply without features gives an empty list, not null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SuggestResponse(
    @JsonProperty("features") val features: List<SuggestFeature> = emptyList(),
)

/**
 * Either part of a feature may be missing and then stays null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SuggestFeature(
    @JsonProperty("properties") val properties: SuggestProperties? = null,
    @JsonProperty("geometry") val geometry: Geometry? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class SuggestProperties(
    @JsonProperty("displayLabel") val displayLabel: String? = null,
)
