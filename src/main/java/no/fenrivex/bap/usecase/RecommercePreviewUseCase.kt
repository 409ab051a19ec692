/*
 * Maps a fetched ad preview to a RecommercePreview with Hidden visibility. It accepts only
 * RecommerceAdResponse ads and passes a Left from the service through unchanged.
 */
package no.fenrivex.bap.usecase

import arrow.core.Either
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.bap.model.RecommerceResult
import no.fenrivex.bap.model.UserVisibility
import no.fenrivex.bap.repository.AdPreviewService
import no.fenrivex.nam2data.RecommerceAdResponse
import no.fenrivex.nam2data.toAd
import kotlinx.coroutines.supervisorScope

public class RecommercePreviewUseCase(
    private val adPreviewService: AdPreviewService,
    ) : RecommerceUseCase {

    override suspend fun get(adId: Long, isLoggedIn: Boolean): Either<Throwable, RecommerceResult> = supervisorScope {
        adPreviewService.getAdPreview(adId)
            .map {
            // Any other ad type throws IllegalStateException inside map instead of yielding a
            // Left, so the caller gets an exception.
            val addReponse = when (val ad = it.ad) {
                is RecommerceAdResponse -> ad
                else -> error("Unexpected ad type ${ad.adViewType}")
            }

            // No breadcrumbs are passed here, so that field takes the default that
            // RecommercePreview declares.
            RecommerceResult.RecommercePreview(
                ad = addReponse.toAd(),
                meta = it.meta,
                vertical = PulseVerticalHelper.verticalFromAdType(it.ad.adViewType),
                userVisibility = UserVisibility.Hidden
            )
        }
    }
}
