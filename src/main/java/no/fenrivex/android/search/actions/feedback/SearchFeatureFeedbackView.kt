/*
 * Shows a promo prompt for one search feature and switches it to a thanks message. The constructor
 * picks a list or card layout, sets texts, image and text gravity for the feature, wires the
 * button to the presenter and starts on the prompt. While the view is attached to a window, it
 * follows the presenter's state stream for its feature and maps each state onto setFeedbackGiven,
 * which animates between the two containers. Detaching the view disposes that subscription.
 */
package no.fenrivex.android.search.actions.feedback

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import no.fenrivex.android.search.R
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope
import org.koin.mp.KoinPlatformTools

@SuppressLint("ViewConstructor")
class SearchFeatureFeedbackView(
    context: Context,
    listDisplay: Boolean,
    private val currentFeature: SearchFeature,
) : FrameLayout(context) {

    enum class SearchFeature {
        JOB_PROMO,
        MOTOR_PROMO
    }

    /**
     * Supplies the state stream for each feature and receives button clicks; a click does not
     * change the view's state itself, the view waits for the stream to emit.
     */
    interface Presenter {
        fun getSearchFeatureFeedbackState(feature: SearchFeature): Observable<SearchFeatureFeedbackState>

        fun leaveSearchFeatureFeedbackClicked(feature: SearchFeature)
    }

    /**
     * Resolved on first use, which is the first button click or attachment. The context's Koin
     * scope wins, and the root scope is tried only when getKoinScope returns null.
     */
    val presenter: SearchFeatureFeedbackView.Presenter by lazy {
        context.getKoinScope()?.get<Presenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<Presenter>()
    }

    enum class SearchFeatureFeedbackState {
        DISMISSED,
        PROMPT_FEEDBACK,
        FEEDBACK_GIVEN
    }

    /**
     * Last state applied by setFeedbackGiven; it is read only to decide whether the next switch
     * animates.
     */
    private var feedbackGiven = false
    private val promptContainer: ViewGroup by ViewUtil.find(this, R.id.feature_feedback_prompt_container)
    private val thanksContainer: ViewGroup by ViewUtil.find(this, R.id.feature_feedback_thanks_container)
    val button: Button by ViewUtil.find(this, R.id.feature_feedback_button)

    private var disposable: Disposable? = null

    init {
        // Inflating into this view must come first, because every lookup below searches these
        // children.
        LayoutInflater.from(context)
            .inflate(
                if (listDisplay) R.layout.foundation_feature_feedback_prompt_view_list else R.layout.foundation_feature_feedback_prompt_view_card,
                this,
                true
            )

        val errorMessages = intArrayOf(
            R.id.feature_feedback_prompt_title,
            R.id.feature_feedback_thanks_title,
            R.id.feature_feedback_thanks_message
        )
        // List rows align the three texts to the start and the vertical centre; cards centre them.
        for (i in errorMessages.indices) {
            findViewById<TextView>(errorMessages[i]).gravity =
                if (listDisplay) Gravity.CENTER_VERTICAL or Gravity.START else Gravity.CENTER
        }

        findViewById<TextView>(R.id.feature_feedback_prompt_title).text =
            when (currentFeature) {
                SearchFeature.JOB_PROMO -> {
                    context.resources.getString(R.string.promo_save_search_job_message)
                }
                SearchFeature.MOTOR_PROMO -> {
                    context.resources.getString(R.string.motor_promo_message)
                }
            }

        // For MOTOR_PROMO the thanks message keeps the layout's text; only JOB_PROMO replaces it.
        if (currentFeature == SearchFeature.JOB_PROMO) {
            findViewById<Button>(R.id.feature_feedback_button).text =
                context.resources.getString(R.string.promo_save_search_job_button)

            findViewById<TextView>(R.id.feature_feedback_thanks_message).text =
                context.resources.getString(R.string.promo_save_search_job_thanks_message)
        }

        if (currentFeature == SearchFeature.MOTOR_PROMO) {
            findViewById<ImageView>(R.id.feedback_prompt_image).setImageResource(R.drawable.ic_illustration_cars)
            findViewById<Button>(R.id.feature_feedback_button).text =
                context.resources.getString(R.string.motor_promo_button_text)
        }

        button.setOnClickListener { presenter.leaveSearchFeatureFeedbackClicked(currentFeature) }

        // Starts on the prompt without animation and sets feedbackGiven to false, so the first
        // FEEDBACK_GIVEN animates.
        setFeedbackGiven(false)
    }

    private fun setFeedbackGiven(isGiven: Boolean) {
        if (isGiven) {
            // Animates only when the state flips: a first FEEDBACK_GIVEN after the prompt runs for
            // 200 ms, and a repeated FEEDBACK_GIVEN snaps over with 0 ms.
            val duration = if (feedbackGiven != isGiven) 200 else 0

            promptContainer.visibility = VISIBLE
            // Slides the prompt up by half its height while fading it out, then hides it; a height
            // of 200 px gives -100 px. Before layout the height is 0, so only the fade happens.
            promptContainer.animate()
                .translationY(-promptContainer.height.toFloat() * 0.5f)
                .setDuration(duration.toLong())
                .alpha(0f)
                .setInterpolator(DecelerateInterpolator())
                .withEndAction { promptContainer.visibility = INVISIBLE }
                .start()

            thanksContainer.visibility = VISIBLE
            // Puts the thanks container half its height below its place and makes it transparent,
            // so it rises and fades into view.
            thanksContainer.translationY = thanksContainer.height * 0.5f
            thanksContainer.alpha = 0f
            thanksContainer.animate()
                .translationY(0f)
                .setDuration(duration.toLong())
                .alpha(1f)
                .setInterpolator(DecelerateInterpolator())
                .start()
        } else {
            // Clears the alpha and offset an earlier transition left on the prompt, with no
            // animation.
            promptContainer.visibility = VISIBLE
            promptContainer.alpha = 1f
            promptContainer.translationY = 0f

            thanksContainer.visibility = INVISIBLE
        }
        feedbackGiven = isGiven
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A new subscription is made on each attach and disposed in onDetachedFromWindow, so
        // states are applied only while the view is attached.
        disposable = presenter.getSearchFeatureFeedbackState(currentFeature).subscribe { state: SearchFeatureFeedbackState ->
            when (state) {
                // DISMISSED leaves both containers as they are.
                SearchFeatureFeedbackState.DISMISSED -> {
                }
                SearchFeatureFeedbackState.PROMPT_FEEDBACK -> {
                    setFeedbackGiven(false)
                }
                SearchFeatureFeedbackState.FEEDBACK_GIVEN -> {
                    setFeedbackGiven(true)
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        disposable?.dispose()
        super.onDetachedFromWindow()
    }
}
