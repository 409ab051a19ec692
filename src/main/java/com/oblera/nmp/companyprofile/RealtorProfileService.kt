package com.oblera.nmp.companyprofile

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

/**
 * The realtor profiles of the agents of a real estate ad.
 */
interface RealtorProfileService {
    @Headers("FINN-GW-Service: REALTOR-PROFILE")
    @GET("realtorprofile/ad/{adId}")
    fun getRealtorProfile(@Path("adId") adId: Long): Single<RealtorProfileResponse>
}
