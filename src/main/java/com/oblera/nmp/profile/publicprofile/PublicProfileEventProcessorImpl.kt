/*
 * Turns each public-profile UI event into a flow of results for the screen. Navigation and
 * snackbar events become single-item flows. Loading, paging and follow events call the profile and
 * follow repositories on the injected dispatcher and emit a view result for either side of each
 * outcome. A full load runs its sub-flows one after another. Follow changes are wrapped in loading
 * on/off results. A preferences flag records that the follow popup was shown, and profile loading
 * reads that flag.
 */
package com.oblera.nmp.profile.publicprofile

import com.oblera.nmp.follow.model.FollowRepository
import com.oblera.nmp.foundation.shared.utils.SdrnUtils
import com.oblera.nmp.profile.publicprofile.ui.NavigationEvent
import com.oblera.nmp.profile.publicprofile.ui.PublicProfileEvent
import com.oblera.nmp.profile.publicprofile.ui.PublicProfileResult
import com.oblera.nmp.profile.publicprofile.ui.ViewResult
import com.talvimex.profile.model.ProfileAds
import com.talvimex.profile.model.ProfileRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flattenConcat
import kotlinx.coroutines.flow.flowOf
import no.fenrivex.android.Feature
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.android.util.crashes.IAssertUtils
import no.fenrivex.authdata.LoginState
import no.fenrivex.storage.UserPreferences

internal class PublicProfileEventProcessorImpl(
    val profileRepository: ProfileRepository,
    val followRepository: FollowRepository,
    val assertUtils: IAssertUtils = AssertUtils,
    val loginState: LoginState,
    val preferences: UserPreferences,
    val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : PublicProfileEventProcessor {
    /**
     * Every branch returns a cold flow, so no repository call or preference write happens until
     * the caller collects the result.
     */
    override fun process(event: PublicProfileEvent): Flow<PublicProfileResult> =
        when (event) {
            is PublicProfileEvent.LoadAll -> loadAll(userId = event.userId)
            is PublicProfileEvent.OpenItem -> flowOf(NavigationEvent.NavigateToItemPage(event.itemId))
            is PublicProfileEvent.OpenProfile -> flowOf(NavigationEvent.NavigateToProfilePage(event.userId))
            PublicProfileEvent.NavigateUp -> flowOf(NavigationEvent.NavigateUp)
            is PublicProfileEvent.LoadMoreReviews -> loadReviews(event.userId, event.page)
            PublicProfileEvent.SnackbarDismissed -> flowOf(ViewResult.DismissSnackbar)
            is PublicProfileEvent.LoadMoreListings -> loadListings(event.userId, event.paging)
            is PublicProfileEvent.FollowUser -> followUser(event.userId)
            is PublicProfileEvent.UnfollowUser -> unfollowUser(event.userId)
            PublicProfileEvent.OpenVerification -> flowOf(NavigationEvent.NavigateToEidVerification)
            PublicProfileEvent.SetPopupDisplayed -> setPopupDisplayed()
        }

    fun setPopupDisplayed(): Flow<PublicProfileResult> = flow {
        // The same key is read in loadProfile, so once this runs the follow popup is no longer
        // requested.
        preferences.edit { putBoolean("public-profile-follow-popup-displayed", true) }
        emit(ViewResult.ClearPopup)
    }

    /**
     * If the call fails, the error is reported and RetryError carries a fresh FollowUser event
     * with the same id for the UI to resend. Loading is switched off after either outcome.
     */
    fun followUser(userId: String): Flow<PublicProfileResult> = flow {
        emit(ViewResult.SetFollowLoading(true))
        // Only the repository call runs on the dispatcher. Emissions happen after withContext
        // returns, in the collector's context, as the flow builder requires.
        val result = withContext(dispatcher) { followRepository.followUser(SdrnUtils.ensureSdrnUserId(userId)) }
        result.onLeft {
            assertUtils.sendException(it)
            emit(ViewResult.RetryError(PublicProfileEvent.FollowUser(userId)))
        }
        result.onRight {
            emit(ViewResult.SetFollowing(true))
        }
        emit(ViewResult.SetFollowLoading(false))
    }

    /**
     * Same as followUser, except success sets following to false and the retry carries
     * UnfollowUser.
     */
    fun unfollowUser(userId: String): Flow<PublicProfileResult> = flow {
        emit(ViewResult.SetFollowLoading(true))
        val result = withContext(dispatcher) { followRepository.unfollowUser(SdrnUtils.ensureSdrnUserId(userId)) }
        result.onLeft {
            assertUtils.sendException(it)
            emit(ViewResult.RetryError(PublicProfileEvent.UnfollowUser(userId)))
        }
        result.onRight {
            emit(ViewResult.SetFollowing(false))
        }
        emit(ViewResult.SetFollowLoading(false))
    }

    /**
     * flattenConcat collects each inner flow in turn. The order is StartLoading and ClearError,
     * then the profile results, then first-page reviews, then listings, and StopLoading only after
     * all three loads finish. A failed load emits its error and the next load still runs.
     */
    fun loadAll(userId: String): Flow<PublicProfileResult> =
        flowOf(
            flowOf(ViewResult.StartLoading, ViewResult.ClearError),
            loadProfile(userId),
            loadReviews(userId, 0),
            loadListings(userId),
            flowOf(ViewResult.StopLoading),
        ).flattenConcat()

    /**
     * A null paging, the default used by loadAll, requests listings without a paging cursor. The
     * id goes through extractUserId rather than ensureSdrnUserId.
     */
    fun loadListings(
        userId: String,
        paging: ProfileAds.AdPaging? = null,
    ): Flow<PublicProfileResult> = flow {
        // withContext waits for its async child to complete before returning, so the await that
        // follows only reads the finished result.
        withContext(dispatcher) {
            async { profileRepository.getProfileAds(SdrnUtils.extractUserId(userId), paging) }
        }.await()
            .onLeft {
                assertUtils.sendException(it)
                emit(ViewResult.ProfileError(it))
            }
            .onRight {
                emit(ViewResult.ListingsLoaded(it.ads, it.paging))
            }
    }

    fun loadProfile(userId: String): Flow<PublicProfileResult> =
        flow {
            val profileResult = withContext(dispatcher) {
                async { profileRepository.getProfile(SdrnUtils.ensureSdrnUserId(userId)) }
            }.await()

            // Follow state is fetched only when the feature is enabled, the viewed id differs from
            // the logged-in user's, and feedbackOptOut is exactly false. A failed profile gives
            // null here, so the follow lookup is skipped.
            if (Feature.ENABLE_FOLLOW.isSupported()) {
                // don't call follow endpoint for self
                if (loginState.userId.toString() != SdrnUtils.extractUserId(userId)) {
                    val followOptedOut = profileResult.getOrNull()?.feedbackOptOut

                    if (followOptedOut == false) {
                        // This is true until setPopupDisplayed stores the flag.
                        val showPopup = !preferences.getBoolean("public-profile-follow-popup-displayed", false)
                        val isUserFollowedResult = withContext(dispatcher) {
                            async { followRepository.isUserFollowed(SdrnUtils.ensureSdrnUserId(userId)) }
                        }.await()

                        // A failed follow lookup is only reported; the profile result below is
                        // still emitted.
                        isUserFollowedResult
                            .onLeft { assertUtils.sendException(it) }
                            .onRight { emit(ViewResult.SetFollowing(it, showPopup)) }
                    }
                }
            }

            // Any SetFollowing result is emitted before ProfileLoaded or ProfileError. A profile
            // failure here is emitted without being sent to assertUtils.
            profileResult
                .onLeft {
                    emit(ViewResult.ProfileError(it))
                }
                .onRight {
                    emit(ViewResult.ProfileLoaded(it))
                }
        }

    /**
     * Page 0 is the first page, which loadAll requests. Higher pages come from LoadMoreReviews.
     */
    fun loadReviews(
        userId: String,
        page: Int,
    ): Flow<PublicProfileResult> = flow {
        withContext(dispatcher) {
            async { profileRepository.getProfileReviews(SdrnUtils.ensureSdrnUserId(userId), page) }
        }.await()
            .onLeft {
                // A failing later page only reports a review error; a failing first page is a profile error
                if (page != 0) {
                    emit(ViewResult.ReviewLoadingError(page, it))
                } else {
                    assertUtils.sendException(it)
                    emit(ViewResult.ProfileError(it))
                }
            }
            .onRight {
                // The returned paging is passed on so the UI can ask for the next page.
                emit(ViewResult.ReviewsLoaded(it.reviews, it.paging))
            }
    }
}
