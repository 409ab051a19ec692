/*
 * Shows a one-question rating survey that fades into a thank-you message once a rating is picked.
 * The view inflates its own layout into itself. configure then hands the rating items to the
 * RatingSelectLayout and wires its selection callback, which disables clicking, forwards the
 * chosen id and starts the crossfade. configure must run before any rating can be chosen, since
 * that is where the callback is attached.
 */
package no.fenrivex.recommerce.adinput.adinsertionsurvey

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import no.fenrivex.androidutils.ui.find
import no.fenrivex.feedback.RatingItem
import no.fenrivex.feedback.RatingSelectLayout
import no.fenrivex.recommerce.adinput.R

class AdInsertionSurveyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val ratingSelectLayout: RatingSelectLayout by find(R.id.rating_select_layout)
    private val thankYouView: LinearLayoutCompat by find(R.id.thank_you_view)
    private val startingView: LinearLayoutCompat by find(R.id.rating_select_starting)
    private val surveyDescription: TextView by find(R.id.survey_description)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER

        // attachToRoot is true, so the layout's children become children of this LinearLayout, and
        // the find-bound ids resolve inside it.
        LayoutInflater.from(context).inflate(R.layout.adinsertion_survey_view, this, true)
    }

    fun configure(items: List<RatingItem>, onRatingChange: (Any) -> Unit) {
        surveyDescription.text = context.getString(R.string.ad_insertion_survey_done)
        ratingSelectLayout.configure(items) { itemId ->
            ratingSelectLayout.isClickable = false
            onRatingChange(itemId)
            crossfadeThankYouView()
        }
    }

    private fun crossfadeThankYouView() {
        val mediumAnimTime = resources.getInteger(android.R.integer.config_mediumAnimTime)

        thankYouView.run {
            // The view starts fully transparent but VISIBLE, so the fade-in has something to show;
            // setListener(null) below clears any listener left on this view's reused animator.
            alpha = 0f
            visibility = View.VISIBLE

            animate()
                .alpha(1f)
                .setStartDelay(300)
                .setDuration(mediumAnimTime.toLong())
                .setListener(null)
        }

        startingView.run {
            animate()
                .alpha(0f)
                .setStartDelay(300)
                .setDuration(mediumAnimTime.toLong())
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // This refers to startingView, the run receiver; INVISIBLE rather than
                        // GONE keeps its space in the layout after the fade.
                        visibility = View.INVISIBLE
                    }
                })
        }
    }
}
