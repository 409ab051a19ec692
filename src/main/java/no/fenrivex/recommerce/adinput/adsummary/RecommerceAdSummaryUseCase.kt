/*
 * Loads two pieces of ad summary data and wraps each result in a State. The transaction status
 * action comes from the ad admin UI response, and the rewards podlet comes from the reward center
 * service. Failures are returned as State.Error rather than thrown.
 */
package no.fenrivex.recommerce.adinput.adsummary

import arrow.core.Either

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.growth.api.RewardCenterService
import com.oblera.nmp.growth.data.RewardsPodletResponse
import com.talvimex.state.State

import no.fenrivex.recommerce.adinput.adsummary.model.SeeStatusAction
import no.fenrivex.recommerce.adinput.adsummary.service.TjtAdAdminService

class RecommerceAdSummaryUseCase(
    private val tjtAdAdminService: TjtAdAdminService,
    private val rewardsService: RewardCenterService,
) {
    suspend fun getTransactionStatusLink(adId: String, previewMode: Boolean): State<SeeStatusAction> {
        return try {
            val response = tjtAdAdminService.getAdAdminUi(adId, previewMode)
            // A null at any level of this safe-call chain yields State.Idle, so an absent status
            // action does not count as an error.
            val action = response.sections?.hasActiveTransaction?.overview?.seeStatusAction
            action?.let { State.Success(it) } ?: State.Idle
        } catch (e: Exception) {
            State.Error(e)
        }
    }

    suspend fun getRewardsPodlet(adId: String): State<RewardsPodletResponse> {
        // Left carries the failure, which is logged and then returned as State.Error. Right
        // carries the podlet response.
        return when (val result = rewardsService.getRewardsPodlet(adId)) {
            is Either.Left -> {
                NmpLogWrapper().e(this, result.value)
                State.Error(result.value)
            }

            is Either.Right -> State.Success(result.value)
        }
    }
}
