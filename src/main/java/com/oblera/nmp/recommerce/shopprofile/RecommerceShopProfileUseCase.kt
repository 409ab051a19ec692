/*
 * Passes each shop-profile lookup, by organisation id, slug or ad id, straight to
 * RecommerceShopProfileService. It returns the service's Either unchanged and adds no caching,
 * mapping or extra error handling.
 */
package com.oblera.nmp.recommerce.shopprofile

import arrow.core.Either
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopProfileResponse

class RecommerceShopProfileUseCase(
    private val service: RecommerceShopProfileService,
) {
    suspend fun getByOrgId(organisationId: Long): Either<Throwable, RecommerceShopProfileResponse> =
        service.getByOrgId(organisationId)

    suspend fun getBySlug(slug: String): Either<Throwable, RecommerceShopProfileResponse> =
        service.getBySlug(slug)

    suspend fun getByAdId(adId: Long): Either<Throwable, RecommerceShopProfileResponse> =
        service.getByAdId(adId)
}
