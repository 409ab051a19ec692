/*
 * Declares the reward-center data source with three result styles. The my-page content comes as an
 * RxJava Single. Rewards-center content and challenge details come from suspend calls returning an
 * Arrow Either with a Throwable on the left. Ad-bump rewards come as a raw Retrofit Response.
 */
package com.oblera.nmp.growth.repositories

import com.oblera.nmp.growth.data.AdBumpRewardResponse
import retrofit2.Response
import arrow.core.Either
import com.oblera.nmp.growth.data.ChallengeDetailsResponse
import com.oblera.nmp.growth.data.MyPageRewardsCenterResponse
import com.oblera.nmp.growth.data.RewardsCenterResponse
import io.reactivex.Single

interface RewardCenterRepository {

    fun getMyPageRewardCenterContent(): Single<MyPageRewardsCenterResponse>
    suspend fun getRewardCenterContent(): Either<Throwable, RewardsCenterResponse>
    suspend fun getChallengeDetailsData(id: String): Either<Throwable, ChallengeDetailsResponse>
    

    suspend fun getAdBumpRewardData(id: String): Response<AdBumpRewardResponse>
}
