/*
 * Retrofit interface with two parameterless GET endpoints, one for cars and one for real estate,
 * each returning a Maybe that carries the list of content marketing responses.
 */
package no.fenrivex.adout.contentmarketing.services

import io.reactivex.Maybe
import com.oblera.nmp.foundation.advertising.contentmarketing.models.ContentMarketingServiceResponse
import retrofit2.http.GET
import retrofit2.http.Headers

interface ContentMarketingService {

    /**
     * Both calls send the same fixed header with every request.
     */
    @GET("/content/verticals/car/subverticals/used/placements/result/positions")
    @Headers("FINN-GW-SERVICE: CONTENT-MARKETING-PROVIDER")
    fun getContentMarketingCar(): Maybe<List<ContentMarketingServiceResponse>>

    @GET("/content/verticals/realestate/placements/result/positions")
    @Headers("FINN-GW-SERVICE: CONTENT-MARKETING-PROVIDER")
    fun getContentMarketingRealEstate(): Maybe<List<ContentMarketingServiceResponse>>
}
