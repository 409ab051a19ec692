/*
 * Fetches a user's profile, summary, listings and reviews from remote services and turns each
 * response into the shared profile model types. Each method switches to the injected dispatcher
 * (IO by default), makes one service call and maps the success side of the returned Either through
 * ProfileConverter, so failures stay on the left. getProfile is the only method that rewrites an
 * error, turning an HTTP 403 into EidRequiredException. For listings, the caller passes back the
 * AdPaging from an earlier ProfileAds result to ask for the following page.
 */
package com.oblera.nmp.trust.profile

import arrow.core.Either
import com.oblera.nmp.trust.service.FeedbackServiceV2
import com.oblera.nmp.trust.service.ProfileOrcService
import com.oblera.nmp.trust.service.ProfileService
import com.talvimex.profile.model.EidRequiredException
import com.talvimex.profile.model.PagingInfo
import com.talvimex.profile.model.Profile
import com.talvimex.profile.model.ProfileAds
import com.talvimex.profile.model.ProfileRepository
import com.talvimex.profile.model.ProfileReviews
import com.talvimex.profile.model.ProfileSummary
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import no.fenrivex.android.appversion.AppVersion
import no.fenrivex.searchdata.SearchQuestRepository
import no.ralrizo.search.SearchKey
import retrofit2.HttpException

internal class ProfileRepositoryImpl(
    private val profileOrcService: ProfileOrcService,
    private val profileService: ProfileService,
    private val feedbackServiceV2: FeedbackServiceV2,
    private val searchQuestRepository: SearchQuestRepository,
    private val profileConverter: ProfileConverter = ProfileConverter(),
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : ProfileRepository {

    /**
     * The summary is looked up by ad id, not user id, and any failure is returned as it came.
     */
    override suspend fun getProfileSummary(adId: String): Either<Throwable, ProfileSummary> =
        withContext(dispatcher) {
            profileOrcService.itemWithProfile(adId).map { profileResponse ->
                profileConverter.responseToSummary(profileResponse)
            }
        }

    override suspend fun getProfile(userId: String): Either<Throwable, Profile> =
        withContext(dispatcher) {
            // The app's package name is sent to the profile service along with the user id.
            val packageName = AppVersion.getPackageName()
            profileService.getProfile(userId, packageName)
                .map { profileResponse -> profileConverter.responseToProfile(profileResponse) }
                .mapLeft { throwable ->
                    when (throwable) {
                        is HttpException -> {
                            // A 403 response means the profile requires eID verification
                            if (throwable.code() == 403) {
                                // The original HttpException is wrapped so its cause is kept;
                                // other status codes and non-HTTP errors are returned unchanged.
                                EidRequiredException(throwable)
                            } else throwable
                        }
                        else -> throwable
                    }
                }
        }

    override suspend fun getProfileAds(
        userId: String,
        paging: ProfileAds.AdPaging?
    ): Either<Throwable, ProfileAds> = withContext(dispatcher) {

        // Values are lists because the search takes multi-valued query parameters; results are
        // filtered to this user's id as orgId, with include_anonymous set to "false".
        val params: MutableMap<String, List<String>> = mutableMapOf(
            "orgId" to listOf(userId),
            "include_anonymous" to listOf("false")
        )

        paging?.let {
            // The page parameter is added only while pages remain: with page 2 and last 5, the
            // parameter named by it.param is set to "3"; at page 5 of 5 the request carries no
            // page parameter.
            if (it.page < it.last) params[it.param] = listOf((it.page + 1).toString())
        }

        searchQuestRepository.getProfileOrSearch(
            SearchKey.SEARCH_ID_BAP_COMMON,
            params
        ).map { profileResponse ->
            ProfileAds(
                profileResponse.docs
                    ?.mapNotNull { entry -> profileConverter.resultEntryToListingData(entry) }
                    ?: emptyList(),
                profileResponse.metadata.paging.let {
                    // The returned paging holds the current and last page plus the total match
                    // count, ready to be passed back as the paging argument.
                    ProfileAds.AdPaging(
                        it.param,
                        it.current,
                        it.last,
                        profileResponse.metadata.resultSize.matchCount.toInt()
                    )
                }
            )
        }
    }

    /**
     * Reviews for which participantToReview returns null are dropped from the list.
     */
    override suspend fun getProfileReviews(
        userId: String,
        page: Int
    ): Either<Throwable, ProfileReviews> = withContext(dispatcher) {
        feedbackServiceV2.getPublicFeedback(userId, page, "X-Client-Id")
            .map { responseEnvelope ->
                val reviews = responseEnvelope.feedbacks.mapNotNull { participant ->
                    profileConverter.participantToReview(participant)
                }

                val paging = responseEnvelope.paging
                // PagingInfo takes current page, page count, total count and page size, and is
                // built only when all four fields are present. If any is null the fallback is
                // used, so for 7 converted reviews it becomes PagingInfo(0, 1, 7, 7).
                val pagingInfo =
                    paging.pageCount?.let { pageCount ->
                        paging.totalCount?.let { totalCount ->
                            paging.current?.let { currentPage ->
                                paging.pageSize?.let { pageSize ->
                                    PagingInfo(
                                        currentPage.toInt(),
                                        pageCount.toInt(),
                                        totalCount.toInt(),
                                        pageSize.toInt()
                                    )
                                }
                            }
                        }
                    } ?: PagingInfo(0, 1, reviews.size, reviews.size) // Fallback to most conservative info

                ProfileReviews(
                    reviews,
                    pagingInfo
                )
            }
    }
}
