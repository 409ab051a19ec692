/*
 * Builds a feedback banner for a search feature that shows either a prompt with a button or a
 * thanks message, in a list or card layout. Texts and an optional image come from the
 * SearchFeatureProvider at construction, while the presenter, resolved lazily through Koin,
 * supplies a stream of states. The view subscribes only while attached to a window and disposes on
 * detach. Each PROMPT_FEEDBACK or FEEDBACK_GIVEN state swaps the two containers through
 * setFeedbackGiven, which animates only on a real change and records the last state in
 * feedbackGiven. Button clicks go straight back to the presenter.
 */
package com.oblera.nmp.foundation.search.actions.feedback.searchfeature

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.oblera.nmp.foundation.search.R

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope

import org.koin.mp.KoinPlatformTools

/**
 * The view is built only in code, with the layout choice and provider passed in, so the usual XML
 * constructors are absent.
 */
@SuppressLint("ViewConstructor")
class SearchFeatureFeedbackView(context: Context, listDisplay: Boolean, featureProvider: SearchFeatureProvider) : FrameLayout(context) {

    // Resolved from the context's Koin scope, falling back to the root scope
    val presenter: Presenter by lazy {
        context.getKoinScope()?.get<Presenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<Presenter>()
    }

    /**
     * Holds the state subscription between onAttachedToWindow and onDetachedFromWindow; it is null
     * before the first attach.
     */
    private var disposable: Disposable? = null
    /**
     * Last value applied by setFeedbackGiven, compared with the new one to decide whether to
     * animate.
     */
    private var feedbackGiven: Boolean = false

    /**
     * Init reads these views only after inflating the layout into this view, which is where their
     * ids live.
     */
    private val promptContainer: ViewGroup by ViewUtil.find(this, R.id.feature_feedback_prompt_container)
    private val thanksContainer: ViewGroup by ViewUtil.find(this, R.id.feature_feedback_thanks_container)
    private val promptTitle: TextView by ViewUtil.find(this, R.id.feature_feedback_prompt_title)
    private val thanksTitle: TextView by ViewUtil.find(this, R.id.feature_feedback_thanks_title)
    private val thanksMessage: TextView by ViewUtil.find(this, R.id.feature_feedback_thanks_message)
    private val promptImage: ImageView by ViewUtil.find(this, R.id.feedback_prompt_image)
    private val feedbackButton: Button by ViewUtil.find(this, R.id.feature_feedback_button)

    init {
        // List display pairs the list layout with start-aligned, vertically centred text;
        // otherwise the card layout gets centred text.
        val layout = if (listDisplay) { R.layout.foundation_feature_feedback_prompt_view_list } else { R.layout.foundation_feature_feedback_prompt_view_card }
        LayoutInflater.from(context).inflate(layout, this, true)
        listOf(promptTitle, thanksTitle, thanksMessage).forEach { it.gravity = if (listDisplay) Gravity.START or Gravity.CENTER_VERTICAL else Gravity.CENTER }
        thanksTitle.text = featureProvider.thanksTitle
        thanksMessage.text = featureProvider.thanksMessage
        promptTitle.text = featureProvider.promptTitle
        feedbackButton.text = featureProvider.feedbackButtonText
        feedbackButton.setOnClickListener { presenter.leaveSearchFeatureFeedbackClicked() }
        featureProvider.promptImageResource?.let {
            promptImage.setImageResource(it)
        }
        // Starts in the prompt state without animation, matching feedbackGiven's initial false.
        setFeedbackGiven(false)
    }

    enum class SearchFeatureFeedbackState {
        DISMISSED,
        PROMPT_FEEDBACK,
        FEEDBACK_GIVEN
    }

    private fun setFeedbackGiven(isGiven: Boolean) {
        when (isGiven) {
            true -> {
                // Uses 200 ms only when switching from prompt to thanks, while a repeated
                // FEEDBACK_GIVEN snaps with duration 0. With a 100 px tall prompt container, the
                // prompt slides to -50 px while fading out, and the thanks container slides from
                // +50 px to 0 while fading in.
                val duration = if (feedbackGiven != isGiven) { 200L } else { 0L }
                promptContainer.visibility = View.VISIBLE
                promptContainer
                    .animate()
                    .translationY(-promptContainer.height.toFloat() * 0.5f)
                    .setDuration(duration)
                    .alpha(0f)
                    .setInterpolator(DecelerateInterpolator())
                    .withEndAction { promptContainer.visibility = View.INVISIBLE }
                    .start()
                thanksContainer.visibility = View.VISIBLE
                // Places thanks half its height below and transparent so the animation slides it
                // into place; before layout the height is 0 and there is no slide.
                thanksContainer.translationY = thanksContainer.height.toFloat() * 0.5f
                thanksContainer.alpha = 0f
                thanksContainer
                    .animate()
                    .translationY(0f)
                    .setDuration(duration)
                    .alpha(1f)
                    .setInterpolator(DecelerateInterpolator())
                    .start()
            }
            // Resets the prompt without animation, undoing any earlier fade and slide, and hides
            // the thanks container.
            false -> {
                promptContainer.visibility = View.VISIBLE
                promptContainer.alpha = 1f
                promptContainer.translationY = 0f
                thanksContainer.visibility = View.INVISIBLE
            }
        }
        feedbackGiven = isGiven
    }

    interface Presenter {
        fun getSearchFeatureFeedbackState(): Observable<SearchFeatureFeedbackState>
        fun leaveSearchFeatureFeedbackClicked()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        disposable = presenter.getSearchFeatureFeedbackState()
            .subscribe(
                { state ->
                    when (state) {
                        SearchFeatureFeedbackState.PROMPT_FEEDBACK -> setFeedbackGiven(false)
                        SearchFeatureFeedbackState.FEEDBACK_GIVEN -> setFeedbackGiven(true)
                        // DISMISSED leaves the view showing whatever it last showed.
                        SearchFeatureFeedbackState.DISMISSED -> Unit
                    }
                },
                { AssertUtils.sendException(Throwable("Error in SearchFeatureFeedbackView", it)) }
            )
    }

    override fun onDetachedFromWindow() {
        // Disposing stops updates to a detached view; the next attach subscribes again from
        // scratch.
        disposable?.dispose()
        super.onDetachedFromWindow()
    }
}
