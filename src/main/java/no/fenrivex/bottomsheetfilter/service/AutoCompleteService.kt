/*
 * Declares the Retrofit call for free-text completions and the Jackson types its JSON reply is
 * read into, ignoring unknown fields.
 */
package no.fenrivex.bottomsheetfilter.service

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Completions of what the user types in a search's free-text field.
 */
interface AutoCompleteService {
    /**
     * The search key goes into the path and the typed text into q. The Response wrapper lets
     * callers check the HTTP status before reading the body.
     */
    @GET("search/autocomplete/{searchKey}")
    fun getAutoCompleteSuggestions(
        @Query("q") query: String,
        @Path("searchKey") searchKey: String,
    ): Observable<Response<AutoCompleteResponse>>
}

/**
 * A reply without a list leaves list null rather than empty.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AutoCompleteResponse(
    @JsonProperty("list") val list: List<AutoCompleteSuggestion>? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class AutoCompleteSuggestion(
    @JsonProperty("suggest") val suggest: String,
)
