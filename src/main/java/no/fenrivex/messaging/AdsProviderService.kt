/*
 * Retrofit endpoint loading one ad's contacts as a Single, with a routing header on each request.
 */
package no.fenrivex.messaging

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

interface AdsProviderService {

    @GET("ads/{adId}/contacts")
    @Headers("FINN-GW-Service: ADS-PROVIDER")
    fun getAdsWithContact(@Path("adId") adId: String): Single<AdDWithContacts>
}
