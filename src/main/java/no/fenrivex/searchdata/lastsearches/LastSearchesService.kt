/*
 * Retrofit declarations for the last-searches endpoint: a GET that returns the list wrapped in
 * Response so callers can check the HTTP status, and DELETE calls for one id or for all. Each call
 * sends the gateway service header and defaults appName to getSearchClientName().
 */
package no.fenrivex.searchdata.lastsearches

import io.reactivex.Completable
import io.reactivex.Single

import no.fenrivex.searchdata.getSearchClientName

import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface LastSearchesService {

    @GET("lastsearches")
    @Headers("FINN-GW-SERVICE: SEARCH-LASTSEARCH")
    fun getLastSearches(@Query("appName") appName: String = getSearchClientName()): Single<Response<List<LastSearch>>>

    /**
     * Same path and verb as deleteAll; only the id query parameter tells the two apart.
     */
    @DELETE("lastsearches")
    @Headers("FINN-GW-SERVICE: SEARCH-LASTSEARCH")
    fun deleteLastSearch(@Query("appName") appName: String = getSearchClientName(), @Query("id") searchId: String): Completable

    @DELETE("lastsearches")
    @Headers("FINN-GW-SERVICE: SEARCH-LASTSEARCH")
    fun deleteAll(@Query("appName") appName: String = getSearchClientName()): Completable

}
