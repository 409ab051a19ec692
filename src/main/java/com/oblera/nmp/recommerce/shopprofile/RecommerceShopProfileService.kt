package com.oblera.nmp.recommerce.shopprofile

import arrow.core.Either
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopProfileResponse
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

/**
 * A shop's public profile, looked up by organisation id, by the slug of its shop page or by one of
 * its ads.
 */
interface RecommerceShopProfileService {
    @Headers("FINN-GW-Service: COMPANY-PROFILE")
    @GET("/shop-profile/organisation/{organisationId}")
    suspend fun getByOrgId(@Path("organisationId") organisationId: Long): Either<Throwable, RecommerceShopProfileResponse>

    @Headers("FINN-GW-Service: COMPANY-PROFILE")
    @GET("/shop-profile/slug/{slug}")
    suspend fun getBySlug(@Path("slug") slug: String): Either<Throwable, RecommerceShopProfileResponse>

    @Headers("FINN-GW-Service: COMPANY-PROFILE")
    @GET("/shop-profile/ad/{adId}")
    suspend fun getByAdId(@Path("adId") adId: Long): Either<Throwable, RecommerceShopProfileResponse>
}
