package com.oblera.nmp.companyprofile

import arrow.core.Either
import io.reactivex.Single

internal class CompanyProfileUseCase(
    private val companyProfileService: CompanyProfileService,
) {

    suspend fun getRecommerceSuspend(adId: Long): Either<Throwable, CompanyProfileModels> {
        // Only a Right value is mapped; a Left error passes through unchanged instead of falling
        // back to an empty result like the Single paths.
        return companyProfileService.getSuspend(adId, "recommerce").map { mapper(it) }
    }

    fun get(adId: Long): Single<CompanyProfileModels> {
        return companyProfileService.get(adId)
            // An unsuccessful response falls back to an empty result
            .map { if (it.isSuccessful) it.body() else CompanyProfileResult() }
            .map { mapper(it) }
    }

    fun getMobility(adId: Long): Single<CompanyProfileModels> {
        return companyProfileService.getMobility(adId)
            // An unsuccessful response falls back to an empty result
            .map { if (it.isSuccessful) it.body() else CompanyProfileResult() }
            .map { mapper(it) }
    }

    companion object {
        /**
         * All three fetch paths share this, so the empty fallback result still yields all five
         * models.
         */
        fun mapper(result: CompanyProfileResult): CompanyProfileModels =
            CompanyProfileModels(
                brandProfile = result.toBrandProfileModel(),
                contents = result.toContentModel(),
                extendedProfile = result.toExtendedProfileModel(),
                basicProfile = result.toBasicProfileModel(),
                adLinks = result.toAdLinksModel(),
            )
    }
}
