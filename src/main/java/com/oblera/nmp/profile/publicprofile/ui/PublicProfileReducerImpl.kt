/*
 * Folds each ViewResult into a new ProfileState, turning loaded data, paging, errors and follow
 * changes into screen state. reduce is a single when over the result type, and the heavier cases
 * go to private helpers that ask the converter for listing, review, trust summary, user summary
 * and follow button state. Paged listings and reviews are merged with what the state already
 * holds, so each page adds to the earlier ones. Every branch returns a copy of the incoming state
 * rather than changing it.
 */
package com.oblera.nmp.profile.publicprofile.ui

import com.oblera.nmp.profile.publicprofile.ProfileStateConverter
import com.talvimex.profile.model.EidRequiredException
import no.fenrivex.android.ui.snackbar.FinnSnackbarType
import no.fenrivex.dna.R
import no.fenrivex.trust.R as TrustR

internal class PublicProfileReducerImpl(
    private val converter: ProfileStateConverter
) : PublicProfileReducer {

    override fun reduce(
        state: ProfileState,
        result: ViewResult
    ): ProfileState =
        when (result) {
            is ViewResult.ListingsLoaded -> applyListingsLoaded(state, result)
            is ViewResult.ProfileError -> setError(state, result)
            is ViewResult.ProfileLoaded -> applyProfileLoaded(state, result)
            is ViewResult.ReviewsLoaded -> applyReviewsLoaded(state, result)
            ViewResult.StopLoading -> state.copy(loading = false)
            ViewResult.ClearError -> state.copy(error = null)
            ViewResult.StartLoading -> state.copy(loading = true)
            ViewResult.DismissSnackbar -> state.copy(snackbarState = null)
            is ViewResult.ReviewLoadingError -> applyReviewLoadingError(state, result)
            is ViewResult.SetFollowing -> applySetFollowing(state, result)
            is ViewResult.RetryError -> applyRetryError(state, result)
            is ViewResult.SetFollowLoading -> state.copy(
                followButtonState = state.followButtonState?.copy(loading = result.loading)
            )

            // If no follow button state exists yet, the ?. call leaves it null, so this popup flag
            // and the loading flag above are not applied.
            ViewResult.ClearPopup -> state.copy(
                followButtonState = state.followButtonState?.copy(showPopup = false)
            )
        }

    /**
     * Also ends loading: an EidRequiredException maps to EID_MISSING, and any other error maps to
     * GENERIC.
     */
    private fun setError(state: ProfileState, result: ViewResult.ProfileError) =
        state.copy(
            loading = false,
            error = if (result.error is EidRequiredException) {
                ErrorType.EID_MISSING
            } else {
                ErrorType.GENERIC
            }
        )

    private fun applyListingsLoaded(state: ProfileState, result: ViewResult.ListingsLoaded): ProfileState {
        val newListings = converter.createListings(result.listings)
        // union keeps the existing items first and adds only new items not equal to one already
        // held, so existing [a, b] plus page [b, c] gives [a, b, c]; with no prior listing state
        // the new page is used as is.
        val allListings = state.listingState?.listings?.union(newListings)?.toList() ?: newListings
        // Paging is always replaced by the latest result's paging.
        return state.copy(
            listingState = ProfileListingState(allListings, result.paging)
        )
    }

    /**
     * A failure on a later page (page > 0) keeps the screen and shows a retry snackbar whose
     * action reloads that same page.
     */
    private fun applyReviewLoadingError(state: ProfileState, result: ViewResult.ReviewLoadingError): ProfileState =
        if (result.page > 0) {
            state.copy(
                snackbarState = SnackbarState(
                    message = null,
                    type = FinnSnackbarType.Error,
                    actionEvent = PublicProfileEvent.LoadMoreReviews(state.userId, result.page),
                    actionLabel = TrustR.string.trust_retry_button
                )
            )
        } else {
            // A failed first page leaves no reviews to show, so the whole screen switches to the
            // generic error.
            state.copy(error = ErrorType.GENERIC)
        }

    /**
     * The follow button state is rebuilt by the converter rather than copied from the previous
     * one.
     */
    private fun applySetFollowing(state: ProfileState, result: ViewResult.SetFollowing) =
        state.copy(
            followButtonState = converter.createFollowButtonState(
                isFollowing = result.following,
                userId = state.userId,
                showPopup = result.showPopup
            )
        )

    /**
     * The snackbar action carries the result's own retry event, so tapping retry repeats whatever
     * failed.
     */
    private fun applyRetryError(state: ProfileState, result: ViewResult.RetryError) =
        state.copy(
            snackbarState = SnackbarState(
                message = R.string.generic_error,
                type = FinnSnackbarType.Error,
                actionEvent = result.retryAction,
                actionLabel = TrustR.string.trust_retry_button
            )
        )

    private fun applyReviewsLoaded(state: ProfileState, result: ViewResult.ReviewsLoaded): ProfileState {
        val reviews = converter.createReviews(result.reviews)
        val trustState = state.trustState?.let {
            // Reviews merge the same way as listings, while the count and page fields are
            // overwritten by the newest page.
            val allReviews = it.reviews?.union(reviews)?.toList() ?: reviews
            it.copy(
                reviews = allReviews,
                numberOfReviews = result.pagingInfo.totalCount,
                currentPage = result.pagingInfo.page,
                pageCount = result.pagingInfo.pageCount
            )
        } ?: TrustState(
            reviews = reviews,
            numberOfReviews = result.pagingInfo.totalCount,
            currentPage = result.pagingInfo.page,
            pageCount = result.pagingInfo.pageCount
        )
        return state.copy(trustState = trustState)
    }

    private fun applyProfileLoaded(
        state: ProfileState,
        result: ViewResult.ProfileLoaded
    ): ProfileState {
        val summaryState = converter.createTrustSummaryState(result.profile.feedback)
        val name = result.profile.alias
        val userSummaryState = converter.createUserSummaryState(result.profile)
        // Keeps any reviews already loaded, so the result is the same whichever of the profile or
        // reviews arrives first.
        val trustState = state.trustState?.copy(summary = summaryState) ?: TrustState(summary = summaryState)
        return state.copy(
            title = name,
            trustState = trustState,
            userSummaryState = userSummaryState
        )
    }
}
