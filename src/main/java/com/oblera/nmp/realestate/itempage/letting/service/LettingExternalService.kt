package com.oblera.nmp.realestate.itempage.letting.service

import com.oblera.nmp.realestate.itempage.letting.dto.LettingExternalProfile
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The letting provider's profile for an external letting ad; the owner of the ad gets the owner's
 * view of it.
 */
interface LettingExternalService {
    @Headers("FINN-GW-SERVICE: LETTING-EXTERNAL")
    @GET("profile/{adId}")
    fun getProfile(@Path("adId") adId: Long, @Query("isOwner") isOwner: Boolean): Single<Response<LettingExternalProfile>>
}
