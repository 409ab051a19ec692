/*
 * Implements the repository by forwarding every call unchanged to RewardCenterService, with no
 * caching, mapping or error handling of its own. Results and failures therefore reach callers in
 * whatever form the service returns them.
 */
package com.oblera.nmp.growth.repositories

import com.oblera.nmp.growth.data.AdBumpRewardResponse
import retrofit2.Response
import arrow.core.Either
import com.oblera.nmp.growth.api.RewardCenterService
import com.oblera.nmp.growth.data.ChallengeDetailsResponse
import com.oblera.nmp.growth.data.MyPageRewardsCenterResponse
import com.oblera.nmp.growth.data.RewardsCenterResponse
import io.reactivex.Single

class RewardCenterRepositoryImpl(
    private val rewardCenterService: RewardCenterService
) : RewardCenterRepository {

    override suspend fun getRewardCenterContent(): Either<Throwable, RewardsCenterResponse> {
         return rewardCenterService.getRewardCenterContent()
    }
    override suspend fun getChallengeDetailsData(id: String): Either<Throwable, ChallengeDetailsResponse> {
        // The id goes straight through; this repository method and the service method it calls
        // carry different names.
        return rewardCenterService.getChallengeDetailsContent(id)
    }

    override fun getMyPageRewardCenterContent(): Single<MyPageRewardsCenterResponse> {
        return rewardCenterService.getMyPageRewardCenterContent()
    }

    /**
     * The Retrofit Response is returned as is and nothing here inspects its status, so callers
     * must check it themselves.
     */
    override suspend fun getAdBumpRewardData(id: String): Response<AdBumpRewardResponse> =
        rewardCenterService.getAdBumpRewardData(id)
}
