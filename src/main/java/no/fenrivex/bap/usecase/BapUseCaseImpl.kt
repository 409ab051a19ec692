/*
 * Loads an ad for display and combines it with breadcrumbs, buyer tips, and either a shop company
 * profile or shipping and visibility data into one result. The ad, breadcrumbs and tips requests
 * start together inside a supervisor scope. Only an ad failure ends the call with a Left; the
 * other lookups turn into null when they fail. The ad type then selects one of two branches, and
 * each branch starts its own extra request before it builds its result.
 */
package no.fenrivex.bap.usecase

import arrow.core.Either
import arrow.core.right
import com.oblera.nmp.companyprofile.CompanyProfileUseCase
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.bap.model.RecommerceResult
import no.fenrivex.bap.util.getAdBreadcrumbsSuspend
import no.fenrivex.breadcrumbs.BreadcrumbsService
import no.fenrivex.nam2data.BapAdResponse
import no.fenrivex.nam2data.Nam2Service
import no.fenrivex.nam2data.RecommerceAd
import no.fenrivex.nam2data.RecommerceAdType
import no.fenrivex.nam2data.RecommerceAdViewData
import no.fenrivex.nam2data.toAd
import no.fenrivex.sharedbap.BuyersTipsService
import no.fenrivex.transactiontorget.UIService

class BapUseCaseImpl(
    private val nam2Service: Nam2Service,
    private val breadcrumbsService: BreadcrumbsService,
    private val shippingService: UIService,
    private val spidInfo: SpidInfo,
    private val userVisibilityUseCase: UserVisibilityUseCase,
    private val companyProfileUseCase: CompanyProfileUseCase,
    private val buyersTipsService: BuyersTipsService
) : RecommerceUseCase {

    override suspend fun get(adId: Long, isLoggedIn: Boolean): Either<Throwable, RecommerceResult> =
        supervisorScope {
            val adResult = async { nam2Service.getRecommerceAdViewSuspend(adId) }

            val breadcrumbsResult =
                async { breadcrumbsService.getAdBreadcrumbsSuspend(adId) }

            val buyersTips = async { buyersTipsService.getBuyersTips(adId) }

            val nam2Result = adResult.await()

            if (nam2Result is Either.Left) {
                // Returning here still waits for the breadcrumbs and tips children, because
                // supervisorScope completes only after all its children finish.
                return@supervisorScope nam2Result
            }

            // Either has only Left and Right, so after the check above the value is a Right.
            val result = (nam2Result as Either.Right).value

            // getOrNull turns a failed tips or breadcrumbs lookup into a null field rather than a
            // failed result.
            val tips = buyersTips.await().getOrNull()
            val breadcrumbs = breadcrumbsResult.await().getOrNull()
            val vertical = PulseVerticalHelper.verticalFromAdType(result.ad.adViewType)

            if (result.isWebStore()) {
                // The company profile request starts only for web-store ads.
                val companyProfile = async { companyProfileUseCase.getRecommerceSuspend(adId) }
                RecommerceResult.RecommerceShopProfileAd(
                    ad = result.mapToBapAd(),
                    meta = result.meta,
                    vertical = vertical,
                    buyersTips = tips,
                    breadcrumbs = breadcrumbs,
                    companyProfile = companyProfile.await().getOrNull()
                ).right()
            } else {
                // Shipping starts before the visibility call so the two can overlap.
                val shippingOption =
                    async { shippingService.getShippingInfoSuspend(adId, false) }

                // The use case receives this supervisor scope as its first argument.
                val userVisibility =
                    userVisibilityUseCase.getUserVisibility(this, result, isLoggedIn)

                // isMyOwnAd is true only when the ad's ownerId equals the signed-in user's id from
                // spidInfo.
                RecommerceResult.Recommerce(
                    ad = result.mapToBapAd(),
                    meta = result.meta,
                    vertical = vertical,
                    buyersTips = tips,
                    breadcrumbs = breadcrumbs,
                    shipping = shippingOption.await().getOrNull(),
                    isLoggedIn = isLoggedIn,
                    isMyOwnAd = result.meta.ownerId == spidInfo.finnUserId,
                    userVisibility = userVisibility
                ).right()
            }
        }

    /**
     * Any ad that is not a BapAdResponse throws an IllegalStateException out of get instead of
     * returning a Left.
     */
    private fun RecommerceAdViewData.mapToBapAd(): RecommerceAd {
        return when (val adValue = ad) {
            is BapAdResponse -> adValue.toAd()
            else -> throw IllegalStateException("Unexpected ad type ${ad.adViewType}")
        }
    }

    /**
     * Web-store ads are mapped to RecommerceShopProfileAd, and all other ad types to Recommerce.
     */
    private fun RecommerceAdViewData.isWebStore(): Boolean {
        // Compares the ad's view type string with the value of the web-store enum entry.
        return ad.adViewType == RecommerceAdType.BAP_WEBSTORE.value
    }
}
