/*
 * Retrofit API for markets outside the app that sit beside a search. One GET per search key and
 * language returns those markets as labels and links, wrapped in an Either instead of being
 * thrown.
 */
package no.fenrivex.searchdata.marketfilter

import arrow.core.Either
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Markets outside the app that belong beside a search, in the user's language.
 */
interface MarketService {
    @GET("markets/{searchKey}/external")
    suspend fun getExternalSubverticals(
        @Path("searchKey") searchKey: String,
        @Query("lang") language: String,
    ): Either<Throwable, List<ExternalSubvertical>>
}

@JsonIgnoreProperties(ignoreUnknown = true)
data class ExternalSubvertical(
    @JsonProperty("label") val label: String,
    @JsonProperty("link") val link: String,
)
