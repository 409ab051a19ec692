/*
 * Decides whether the post-insertion survey is offered and reports ratings to tracking.
 * getAdInsertionViewModel stores the ad type, then reads it back through the computed visibility
 * check. It returns three rating items when that check passes and State.Empty otherwise.
 * ratingPressed sends a feedback-click event built from the rating and the ad id as strings.
 */
package no.fenrivex.recommerce.adinput.adinsertionsurvey

import android.app.Application

import androidx.lifecycle.ViewModel

import com.talvimex.state.State

import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.domain.isRecommerceAdType
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.domain.FeedbackTracking
import no.fenrivex.dna.R
import no.fenrivex.feedback.RatingItem

class AdInsertionSurveyViewModel(
    private val application: Application,
    val pulseTrackerHelper: PulseTrackerHelper
) : ViewModel() {

    private var adType: AdInType? = AdInType.UNKNOWN

    /**
     * This is recomputed on each read from adType, so it reflects the most recent call to
     * getAdInsertionViewModel.
     */
    private val adInsertionSurveyShouldBeVisible: Boolean
        get() {
            return adType.isRecommerceAdType()
        }

    fun getAdInsertionViewModel(adType: AdInType?): State<List<RatingItem>> {
        this.adType = adType
        return if (adInsertionSurveyShouldBeVisible) {
            State.Success(
                listOf(
                    RatingItem(R.drawable.ic_smiley_2_sad, 0, application.getString(no.fenrivex.recommerce.adinput.R.string.ad_insertion_survey_rating1)),
                    RatingItem(R.drawable.ic_smiley_3_neutral, 1, application.getString(no.fenrivex.recommerce.adinput.R.string.ad_insertion_survey_rating2)),
                    RatingItem(R.drawable.ic_smiley_4_happy, 2, application.getString(no.fenrivex.recommerce.adinput.R.string.ad_insertion_survey_rating3))
                )
            )
        } else {
            State.Empty
        }
    }

    fun ratingPressed(rating: Int, adId: Long) {
        // Both numbers are sent as strings; for example, rating 2 and ad 123 become "2" and "123".
        val event = FeedbackTracking.trackClickOnFeedbackComponent(rating.toString(), adId.toString())
        pulseTrackerHelper.track(event)
    }
}
