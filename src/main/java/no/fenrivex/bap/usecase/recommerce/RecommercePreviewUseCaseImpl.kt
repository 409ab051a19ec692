/*
 * Builds a preview result for one ad. It fetches ad view data from one of two preview endpoints
 * and converts the ad to the domain type. It then asks the experiment service for the visitor's
 * variant and packages everything with hidden user visibility. Breadcrumbs are placeholder entries
 * when the response holds a legacy ad type; otherwise they come from the shared breadcrumb
 * builder. A failed fetch is returned unchanged as a Left, while an unknown ad type or a failing
 * experiment call throws out of get instead.
 */
package no.fenrivex.bap.usecase.recommerce

import no.fenrivex.bap.usecase.RecommerceUseCase
import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import arrow.core.Either
import arrow.core.right
import com.oblera.nmp.foundation.amplitude.AmplitudeExperiment
import com.oblera.nmp.foundation.amplitude.AmplitudeUseCase
import com.oblera.nmp.foundation.amplitude.ExperimentVariant
import com.oblera.nmp.foundation.amplitude.getVariantForExperiment
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.SessionInfo
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.bap.model.AdRecommerceBreadcrumbData
import no.fenrivex.bap.model.AdRecommerceBreadcrumbListData
import no.fenrivex.bap.model.RecommerceResult
import no.fenrivex.bap.model.UserVisibility
import no.fenrivex.bap.repository.AdPreviewService
import no.fenrivex.bap.util.RecommercePreviewBrandConfig
import no.fenrivex.bap.util.createRecommerceBreadcrumbs
import no.fenrivex.nam2data.BapAdResponse
import no.fenrivex.nam2data.Meta
import no.fenrivex.nam2data.RecommerceAd
import no.fenrivex.nam2data.RecommerceAdResponse
import no.fenrivex.nam2data.RecommerceAdViewData
import no.fenrivex.nam2data.toAd

@StabilityInferred(parameters = 0)
class RecommercePreviewUseCaseImpl(
    private val context: Context,
    internal val spidInfo: SpidInfo,
    private val adPreviewService: AdPreviewService,
    internal val amplitudeUseCase: AmplitudeUseCase
) : RecommerceUseCase {

    /**
     * The result is a Right only after the fetch, the ad conversion and the experiment lookup all
     * succeed; the experiment variant only switches the redesign flag.
     */
    @Suppress("CheckResult")
    override suspend fun get(adId: Long, isLoggedIn: Boolean): Either<Throwable, RecommerceResult> =
        supervisorScope {
            // A Left is passed straight back, so fetch errors reach the caller without being
            // wrapped or mapped.
            when (val response: Either<Throwable, RecommerceAdViewData> = getPreviewResponse(adId)) {
                is Either.Left -> response
                is Either.Right -> {
                    val result = response.value

                    // Only the two known response types convert; any other type makes error()
                    // throw an IllegalStateException, which escapes get rather than becoming a
                    // Left.
                    val ad = when (val ad = result.ad) {
                        is RecommerceAdResponse -> ad.toAd()
                        is BapAdResponse -> ad.toAd()
                        else -> error("Unexpected ad type ${ad.adViewType}")
                    }

                    // The supervisor scope keeps this child's failure from cancelling the scope,
                    // but await on the next statement rethrows it, so the exception still leaves
                    // get.
                    val deferred = this.async {
                        val userGroup = "sdrn:oblera:environment:" + SessionInfo.visitorId
                        // With no user id, the subject becomes the bare prefix followed by
                        // nothing.
                        val subjectId = "sdrn:spid.no:user:" + (spidInfo.spidUserId ?: "")
                        amplitudeUseCase.getExperiments(userGroup, subjectId)
                    }

                    // The variant can be null, and mapToExploreRedesign treats null the same as
                    // control.
                    val result1 = deferred.await().getVariantForExperiment(AmplitudeExperiment.RECOM_EXPLORE_OBJECTPAGE_REDESIGN)

                    return@supervisorScope RecommerceResult.RecommercePreview(
                        ad = ad,
                        meta = result.meta,
                        userVisibility = UserVisibility.Hidden,
                        vertical = PulseVerticalHelper.verticalFromAdType(result.ad.adViewType),
                        breadcrumbs =
                        if (result.isBapLegacy()) {
                            // Legacy responses carry no breadcrumb data, so placeholders are built
                            // from the converted ad's categories and the meta's ad id.
                            createMockBreadcrumbs(
                                ad,
                                result.meta
                            )
                        } else {
                            // Non-legacy responses hand the full view data to the shared builder.
                            createRecommerceBreadcrumbs(context, result)
                        },
                        useRedesign = result1.mapToExploreRedesign()
                    ).right()
                }
            }
        }

    /**
     * The brand flag picks the endpoint, and both endpoints yield the same Either type that get
     * matches on.
     */
    private suspend fun getPreviewResponse(adId: Long) =
        if (RecommercePreviewBrandConfig.useRecommercePreview()) adPreviewService.getRecommerceAdPreview(
            adId
        ) else adPreviewService.getAdPreview(adId)

    /**
     * This decides the breadcrumb source; it checks the raw response type, not the converted ad.
     */
    private fun RecommerceAdViewData.isBapLegacy() = ad is BapAdResponse

    private fun ExperimentVariant?.mapToExploreRedesign(): Boolean {
        // Challenger - use the redesign
        // Control or no variant - use the original
        return when (this) {
            ExperimentVariant.CHALLENGER -> true
            else -> false // Default to old experience
        }
    }

    /**
     * Two fixed entries (levels 1 and 2) come first, then one per category. For example, two
     * categories give four breadcrumbs.
     */
    private fun createMockBreadcrumbs(ad: RecommerceAd, meta: Meta) =
        AdRecommerceBreadcrumbListData(
            adId = meta.adId.toString(),
            searchKey = "",
            breadcrumbs = listOf(
                AdRecommerceBreadcrumbData(
                    level = 1,
                    label = "",
                    destinationPage = "",
                    emptyList()
                ),
                AdRecommerceBreadcrumbData(
                    level = 2,
                    label = "",
                    destinationPage = "",
                    emptyList()
                )
            ) + ad.categories.map {
                // Category entries all share level 0 and carry the category string as
                // label.
                AdRecommerceBreadcrumbData(
                    level = 0,
                    label = it,
                    destinationPage = "",
                    emptyList()
                )
            }
        )
}
