/*
 * Fetches an ad preview by id and, on success, turns it into a RecommercePreview with Hidden
 * visibility and breadcrumbs. The service's Either is mapped, so a Left passes through unchanged.
 * A Right must carry a BapAdResponse, and any other ad type throws from inside map.
 */
package no.fenrivex.bap.usecase

import arrow.core.Either
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.bap.model.AdRecommerceBreadcrumbData
import no.fenrivex.bap.model.AdRecommerceBreadcrumbListData
import no.fenrivex.bap.model.RecommerceResult
import no.fenrivex.bap.model.UserVisibility
import no.fenrivex.bap.repository.AdPreviewService
import no.fenrivex.nam2data.BapAdResponse
import no.fenrivex.nam2data.Meta
import no.fenrivex.nam2data.RecommerceAd
import no.fenrivex.nam2data.toAd
import kotlinx.coroutines.supervisorScope

public class BapPreviewUseCaseImpl(
    private val adPreviewService: AdPreviewService,
) : RecommerceUseCase {

    override suspend fun get(adId: Long, isLoggedIn: Boolean): Either<Throwable, RecommerceResult> = supervisorScope {
        adPreviewService.getAdPreview(adId)
            .map { adViewData ->
                val bapAdResponse = when (val ad = adViewData.ad) {
                    is BapAdResponse -> ad
                    else -> error("Unexpected ad type ${ad.adViewType}")
                }
                // Converted once so the same RecommerceAd is both returned and used to build the
                // breadcrumbs.
                val recommerceAd = bapAdResponse.toAd()
                RecommerceResult.RecommercePreview(
                    ad = recommerceAd,
                    meta = adViewData.meta,
                    vertical = PulseVerticalHelper.verticalFromAdType(adViewData.ad.adViewType),
                    userVisibility = UserVisibility.Hidden,
                    breadcrumbs = createBreadcrumbs(recommerceAd, adViewData.meta),
                )
            }
    }

    private fun createBreadcrumbs(ad: RecommerceAd, meta: Meta): AdRecommerceBreadcrumbListData {
        // The list id is meta.adId as text. Two fixed entries numbered 1 and 2 come first, then
        // one entry numbered 0 for each category, so categories [A, B] give four entries.
        return AdRecommerceBreadcrumbListData(meta.adId.toString(), "", listOf(
            AdRecommerceBreadcrumbData(1, "",  "", listOf()),
            AdRecommerceBreadcrumbData(2,"" ,"", listOf()),
            ) + ad.categories.map {
                AdRecommerceBreadcrumbData(0, it, "", listOf())
            }
        )
    }
}
