/*
 * Loads one recommerce ad by id and turns it into a RecommerceResult. The ad view data is fetched
 * first, and a failure there is returned unchanged as the Left. On success, organisation sell ads
 * take the shop-profile branch and all other ads take the branch that fetches shipping info and
 * user visibility. A failed shop-profile or shipping fetch does not fail the whole result: its
 * field is just set to null.
 */
package no.fenrivex.bap.usecase

import arrow.core.Either
import arrow.core.right
import com.oblera.nmp.recommerce.shopprofile.RecommerceShopProfileUseCase
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopProfileResponse
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.bap.model.RecommerceResult
import no.fenrivex.nam2data.Nam2Service
import no.fenrivex.nam2data.RecommerceAdResponse
import no.fenrivex.nam2data.RecommerceAdType
import no.fenrivex.nam2data.RecommerceAdViewData
import no.fenrivex.nam2data.toAd
import no.fenrivex.transactiontorget.ShippingInfoResponse
import no.fenrivex.transactiontorget.UIService

class RecommerceUseCaseImpl(
    private val nam2Service: Nam2Service,
    private val shippingService: UIService,
    private val spidInfo: SpidInfo,
    private val userVisibilityUseCase: UserVisibilityUseCase,
    private val shopProfileUseCase: RecommerceShopProfileUseCase
) : RecommerceUseCase {
    /**
     * The result is Left only when the ad view fetch fails. An unexpected ad type makes
     * mapToRecommerceAd throw, and that exception leaves this method instead of being wrapped in
     * Either.
     */
    override suspend fun get(
        adId: Long,
        isLoggedIn: Boolean
    ): Either<Throwable, RecommerceResult> =
        supervisorScope {
            val adResponse: Deferred<Either<Throwable, RecommerceAdViewData>> = async {
                nam2Service.getRecommerceAdViewSuspend(adId)
            }

            // Both branches depend on the ad's type and meta, so this result must be awaited
            // before either branch can be chosen.
            val adViewDataOrError: Either<Throwable, RecommerceAdViewData> = adResponse.await()

            when (adViewDataOrError) {
                is Either.Left -> adViewDataOrError
                is Either.Right -> {
                    // run makes the view data the receiver, so ad and meta below refer to it, and
                    // this is passed on as the view data.
                    adViewDataOrError.value.run {

                        val vertical: PulseVertical = PulseVerticalHelper.verticalFromAdType(ad.adViewType)

                        // This test picks which extra data is fetched and which RecommerceResult
                        // subtype is built.
                        when (isShopProfile(this)) {
                            true -> {
                                val shopProfileResponse: Deferred<Either<Throwable, RecommerceShopProfileResponse>> =
                                    async { shopProfileUseCase.getByAdId(adId) }
                                RecommerceResult.RecommerceShopProfileAd(
                                    ad = mapToRecommerceAd(this), meta = meta, vertical = vertical,
                                    shopProfile = shopProfileResponse.await().getOrNull()
                                ).right()
                            }

                            false -> {
                                // Shipping is started before the visibility call, so the two can
                                // run at the same time.
                                val shipping: Deferred<Either<Throwable, ShippingInfoResponse>> = async {
                                    shippingService.getShippingInfoSuspend(adId, false)
                                }
                                val userVisibility = userVisibilityUseCase.getUserVisibility(
                                    this@supervisorScope,
                                    this,
                                    isLoggedIn
                                )
                                RecommerceResult.Recommerce(
                                    ad = mapToRecommerceAd(this),
                                    meta = meta,
                                    vertical = vertical,
                                    shipping = shipping.await().getOrNull(),
                                    isLoggedIn = isLoggedIn,
                                    isMyOwnAd = meta.ownerId == spidInfo.finnUserId,
                                    userVisibility = userVisibility
                                ).right()
                            }
                        }
                    }
                }
            }
        }

    /**
     * Only RecommerceAdResponse can be converted. Any other ad type throws IllegalStateException
     * with the type in its message.
     */
    private fun mapToRecommerceAd(result: RecommerceAdViewData) =
        when (val ad = result.ad) {
            is RecommerceAdResponse -> ad.toAd()
            else -> throw IllegalStateException("Unexpected ad type ${ad.adViewType}")
        }

    // Shop profile ads are sell ads published by an organisation
    private fun isShopProfile(adViewData: RecommerceAdViewData) =
        adViewData.ad.adViewType == RecommerceAdType.RECOMMERCE_SELL.value && adViewData.meta.isOrganisation
}
