/*
 * Runs the search-results feedback prompt through two state streams. The review stream steps from
 * a like prompt to a rating prompt or a comment prompt, then to dismissed. The rating stream shows
 * a five-smiles sheet and then becomes dismissed. updateFeedbackStates starts one of the two flows
 * based on feature flags, with review taking precedence. Positive and negative answers advance the
 * review state and persist whether it ended dismissed. Both bottom sheets submit through
 * FeedbackService, and their subscriptions are held in a CompositeDisposable that dispose clears.
 */
package com.oblera.nmp.foundation.search.resultpage

import android.content.Context
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.search.actions.feedback.rating.AppFeedback
import com.oblera.nmp.foundation.search.actions.feedback.rating.FeedbackService
import com.oblera.nmp.foundation.search.actions.feedback.rating.FeedbackState
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import no.fenrivex.alertdialog.FinnBottomSheetDialog
import no.fenrivex.android.Feature
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.domain.FeedbackTracking
import no.fenrivex.android.util.addTo
import no.fenrivex.androidutils.GooglePlay
import no.fenrivex.androidutils.toast
import no.fenrivex.dna.R
import no.fenrivex.feedback.FeedbackConfig
import no.fenrivex.feedback.FeedbackLayout
import no.fenrivex.storage.FeedbackPreferences
import no.fenrivex.storage.UserPreferences

internal class DefaultFeedbackHandler(
    private val feedbackService: FeedbackService,
    private val pulseTrackerHelper: PulseTrackerHelper,
    userPreferences: UserPreferences,
) : FeedbackHandler {

    companion object {
        const val RATING_CONTEXT = "search_results"
        /**
         * requestFeedbackAgain compares usage days against this. For example, 0 unique days gives
         * false and 1 gives true.
         */
        const val FEEDBACK_REQUIRED_UNIQUE_DAYS_COUNT = 1L
    }

    private val feedbackPreferences = FeedbackPreferences(userPreferences)
    private val disposables = CompositeDisposable()

    /**
     * A BehaviorSubject replays the latest state to each new subscriber. Neither subject has an
     * initial value, so subscribers see nothing until the first state is set.
     */
    override val reviewFeedbackSubject: BehaviorSubject<FeedbackState> = BehaviorSubject.create<FeedbackState>()
    override val ratingFeedbackSubject: BehaviorSubject<FeedbackState> = BehaviorSubject.create<FeedbackState>()

    /**
     * hide() gives observers a stream that cannot be cast back to the subject and pushed into.
     */
    override val reviewFeedbackState: Observable<FeedbackState> = reviewFeedbackSubject.hide()
    override val ratingFeedbackState: Observable<FeedbackState> = ratingFeedbackSubject.hide()

    override fun updateFeedbackStates() {
        // The review flag is checked first. If both flags are on, only the review flow starts and
        // no rating-shown event is tracked. If neither is on, no state is emitted.
        if (Feature.ENABLE_REVIEW_FEEDBACK.isSupported()) {
            setReviewFeedbackState(FeedbackState.PROMPT_LIKE)
        } else if (Feature.ENABLE_RATING_FEEDBACK.isSupported()) {
            pulseTrackerHelper.track(FeedbackTracking.trackShowRatingComponent("rate_my_app_cell"))
            setRatingFeedbackState(FeedbackState.PROMPT_LIKE)
        }
    }

    override fun handleFeedback(context: Context) {
        pulseTrackerHelper.track(FeedbackTracking.trackClickOnRatingComponent("rate_my_app_cell"))
        showRatingAppFeedbackBottomSheetDialog(context)
    }

    override fun handlePositiveFeedback(context: Context, currentFeedbackState: FeedbackState) {
        // For example, a positive answer on PROMPT_LIKE gives PROMPT_RATING, and the stored
        // dismissed flag becomes false. A positive answer on PROMPT_RATING opens the store
        // listing, shows a toast if that fails, and ends as DISMISSED.
        val newFeedbackState = when (currentFeedbackState) {
            FeedbackState.PROMPT_LIKE ->
                FeedbackState.PROMPT_RATING
            FeedbackState.PROMPT_RATING -> {
                pulseTrackerHelper.track(
                    FeedbackTracking.legacyTrackClickOnFeedbackPodlet("native-app-feedback", "1")
                )
                GooglePlay.goToAppListing(context) { context.toast(R.string.generic_error) }

                FeedbackState.DISMISSED
            }
            FeedbackState.PROMPT_FEEDBACK -> {
                // The state becomes DISMISSED right away. When the comment sheet completes, it
                // emits DISMISSED again on the review stream.
                showLegacyAppFeedbackBottomSheetDialog(context)
                FeedbackState.DISMISSED
            }
            else -> FeedbackState.DISMISSED
        }

        // This flag is written on every answer. It is true only when the new state is DISMISSED,
        // so moving to another prompt stores false.
        feedbackPreferences.setFeedbackDismissed(newFeedbackState == FeedbackState.DISMISSED)
        setReviewFeedbackState(newFeedbackState)
    }

    override fun handleNegativeFeedback(currentFeedbackState: FeedbackState) {
        // A negative answer on PROMPT_LIKE leads to PROMPT_FEEDBACK. A later positive answer there
        // opens the comment sheet, while a negative one dismisses.
        val newFeedbackState = when (currentFeedbackState) {
            FeedbackState.PROMPT_LIKE ->
                FeedbackState.PROMPT_FEEDBACK
            FeedbackState.PROMPT_RATING, FeedbackState.PROMPT_FEEDBACK ->
                FeedbackState.DISMISSED
            else -> FeedbackState.DISMISSED
        }

        feedbackPreferences.setFeedbackDismissed(newFeedbackState == FeedbackState.DISMISSED)
        setReviewFeedbackState(newFeedbackState)
    }

    override fun isFeedbackDismissed(): Boolean = feedbackPreferences.isFeedbackDismissed()

    override fun requestFeedbackAgain(): Boolean =
        feedbackPreferences.getUniqueUsageDays() >= FEEDBACK_REQUIRED_UNIQUE_DAYS_COUNT

    override fun dispose() {
        // clear() disposes submissions still in flight but keeps the container usable, so
        // submissions made after this are still tracked.
        disposables.clear()
    }

    private fun showLegacyAppFeedbackBottomSheetDialog(context: Context) {
        val legacyConfig = FeedbackConfig.createDefaultCommentConfig(
            context,
            com.oblera.nmp.foundation.search.R.string.foundation_feedback_sheet_title_comment
        )

        showAppFeedbackBottomSheetDialog(
            FeedbackConfig(null, legacyConfig),
            context
        ) {
            // The rating value passed in is ignored here. This sheet always tracks "0" and updates
            // only the review stream.
            pulseTrackerHelper.track(FeedbackTracking.legacyTrackClickOnFeedbackPodlet("native-app-feedback", "0"))
            setReviewFeedbackState(FeedbackState.DISMISSED)
        }
    }

    private fun showRatingAppFeedbackBottomSheetDialog(context: Context) {
        val ratingFeedbackConfig = FeedbackConfig.createFiveSmiles(
            context,
            com.oblera.nmp.foundation.search.R.string.foundation_feedback_rating_title,
            com.oblera.nmp.foundation.search.R.string.foundation_feedback_rating_comment_title
        )

        showAppFeedbackBottomSheetDialog(
            ratingFeedbackConfig,
            context
        ) { ratingValue ->
            pulseTrackerHelper.track(FeedbackTracking.trackFeedbackSubmitted("rate_my_app_cell", ratingValue.toString()))
            // Only the rating stream is updated, so the review stream keeps whatever state it had.
            setRatingFeedbackState(FeedbackState.DISMISSED)
        }
    }

    private fun showAppFeedbackBottomSheetDialog(
        feedbackConfig: FeedbackConfig,
        context: Context,
        stateAction: (Int) -> Unit
    ) {
        val bottomDialog = FinnBottomSheetDialog(context)
        val bottomSheetContainer = FeedbackLayout(context).apply {
            // Only the top padding is replaced with the small padding; the other three sides keep
            // their existing values.
            val topPadding = resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.padding_small)
            setPadding(paddingLeft, topPadding, paddingRight, paddingBottom)
            // The order on completion is: submit, close the sheet, then run the caller's state
            // update with the chosen rating.
            feedbackCompleted = { ratingValue, comment ->
                submitFeedback(ratingValue = ratingValue, comment = comment)
                bottomDialog.dismiss()
                stateAction(ratingValue)
            }
        }
        bottomSheetContainer.configure(feedbackConfig)
        bottomDialog.setContentView(bottomSheetContainer)
        bottomDialog.show()
    }

    private fun submitFeedback(ratingValue: Int, comment: String?) {
        // Every submission, from either sheet, carries the same search_results context.
        val appFeedback = AppFeedback(rating = ratingValue, feedback = comment, context = RATING_CONTEXT)
        // Success is ignored and errors are only logged, with no retry or message to the user.
        val disposable = feedbackService.submitFeedback(appFeedback)
            .subscribe(
                { /* Intentionally does nothing */ },
                { NmpLog.e(this, it) }
            )

        disposable.addTo(disposables)
    }

    private fun setReviewFeedbackState(feedbackState: FeedbackState) {
        // The new state is pushed to current subscribers on the calling thread and stored for
        // replay to later ones.
        reviewFeedbackSubject.onNext(feedbackState)
    }

    private fun setRatingFeedbackState(feedbackState: FeedbackState) {
        ratingFeedbackSubject.onNext(feedbackState)
    }
}
