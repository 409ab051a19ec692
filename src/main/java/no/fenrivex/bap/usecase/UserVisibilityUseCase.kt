/*
 * Decides how an ad owner's profile is shown. Signed-out users get SignedOut without any lookup.
 * Otherwise the profile lookup picks Private with a trust summary, Anonymous, or null when the
 * lookup fails. The trust summary comes from the owner's feedback, and a private extension turns
 * category scores into badges.
 */
package no.fenrivex.bap.usecase

import arrow.core.Either
import com.oblera.nmp.foundation.shared.utils.SdrnUtils
import com.oblera.nmp.trust.service.ProfileOrcService
import com.oblera.nmp.trust.service.response.UserFeedback
import com.oblera.nmp.trust.service.response.UserProfile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import no.fenrivex.android.util.ResourceProvider
import no.fenrivex.bap.model.UserVisibility
import no.fenrivex.nam2data.RecommerceAdViewData
import no.fenrivex.trustcomponent.model.ScoreCategory
import no.fenrivex.trustcomponent.ui.summary.CategoryBadgeViewModel
import no.fenrivex.trustcomponent.ui.summary.TrustSummaryModel
import no.fenrivex.trustcomponent.utils.Status

class UserVisibilityUseCase(
    private val resourceProvider: ResourceProvider,
    private val profileOrcService: ProfileOrcService,
) {
    suspend fun getUserVisibility(scope: CoroutineScope, ad: RecommerceAdViewData, isLoggedIn: Boolean): UserVisibility? {
        return if (isLoggedIn) {
            // The lookup starts in the caller's scope and is awaited just below, so it runs as a
            // single request that the scope can cancel.
            val itemWithProfileDeferred = scope.async { profileOrcService.itemWithProfile(ad.meta.adId.toString()) }
            val displayedSdrn = SdrnUtils.ensureSdrnUserId(ad.meta.ownerId.toString())
            val userVisibility = when (val itemWithProfileAsync = itemWithProfileDeferred.await()) {
                is Either.Right -> {
                    val profile: UserProfile? = itemWithProfileAsync.value.profile
                    val userFeedback = profile?.reputation?.feedback
                    // A summary is built only when there is at least one received review; null
                    // feedback or a null or zero count gives Status.Empty.
                    val userVisibilityStatus = if (userFeedback != null && (userFeedback.receivedCount ?: 0) > 0) {
                        Status.Success(userFeedback.toTrustSummaryModel(resourceProvider))
                    } else {
                        Status.Empty
                    }
                    // The anonymous flag decides the result: Anonymous carries no profile, while
                    // Private keeps the profile, the summary status and the owner id in ensured
                    // SDRN form.
                    when (itemWithProfileAsync.value.anonymous) {
                        false -> UserVisibility.Private(
                            summaryStatus = userVisibilityStatus,
                            userProfile = itemWithProfileAsync.value.profile,
                            userSdrn = displayedSdrn,
                        )

                        true -> UserVisibility.Anonymous(null)
                    }
                }

                // A failed profile lookup yields no visibility
                is Either.Left -> null
            }
            userVisibility
        } else {
            UserVisibility.SignedOut
        }
    }

    private fun UserFeedback.toTrustSummaryModel(resourceProvider: ResourceProvider): TrustSummaryModel {
        val categories = mutableListOf<CategoryBadgeViewModel>()
        // Null or empty scores give one badge with no category. Otherwise only recognised
        // categories with a non-null score of at least 0.75 get a badge, so 0.8 passes and 0.7 is
        // dropped, and the list may be empty.
        if (!categoryScores.isNullOrEmpty()) {
            for ((key, value) in categoryScores) {
                val category = ScoreCategory.fromString(key)
                val score = value
                if (category != null) {
                    if (score != null && score >= 0.75f) {
                        categories.add(CategoryBadgeViewModel(category))
                    }
                }
            }
        } else {
            categories.add(CategoryBadgeViewModel(null))
        }
        // Badges are ordered by category; a list of zero or one badge is left as it is.
        if (categories.size > 1) {
            categories.sortBy { it.scoreCategory }
        }
        return TrustSummaryModel(
            resourceProvider = resourceProvider,
            normalizedScore = overallScore,
            numberOfReviews = receivedCount ?: 0,
            categoryBadges = categories,
        )
    }
}
