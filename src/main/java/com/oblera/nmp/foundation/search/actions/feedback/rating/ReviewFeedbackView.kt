/*
 * Shows a yes/no feedback prompt whose text and image follow a stream of FeedbackState values from
 * a presenter. onFinishInflate wires the two buttons to the presenter and caches the content
 * views. onAttachedToWindow subscribes to the state stream and onDetachedFromWindow disposes that
 * subscription. The first state after each attach is applied at once. Later states fade the
 * content out over 200 ms, swap the text and image, then fade back in.
 */
package com.oblera.nmp.foundation.search.actions.feedback.rating

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.oblera.nmp.foundation.search.R

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import no.fenrivex.android.ui.util.effects.FinnAnimation
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.koinext.getKoinScope

import org.koin.mp.KoinPlatformTools

class ReviewFeedbackView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    interface ReviewFeedbackPresenter {
        fun onFeedbackYes()
        fun onFeedbackNo()
        val reviewFeedbackState: Observable<FeedbackState>
    }

    /**
     * Looks the presenter up in the Koin scope of the context, and falls back to the global root
     * scope when the context yields no scope.
     */
    private val presenter: ReviewFeedbackPresenter =
        context.getKoinScope()?.get<ReviewFeedbackPresenter>() ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<ReviewFeedbackPresenter>()

    private var disposable: Disposable? = null
    /**
     * Stays false until the first state after an attach is shown, so that state appears without
     * animation and only later changes animate.
     */
    private var animate: Boolean = false

    private var contentContainer: ViewGroup? = null
    private var textView: TextView? = null
    private var imageView: ImageView? = null

    public override fun onFinishInflate() {
        super.onFinishInflate()
        // Passing null still marks the view clickable, so it consumes touches and they don't reach
        // views beneath it.
        setOnClickListener(null) // Block all touches
        findViewById<View>(R.id.feedback_button_yes).setOnClickListener { presenter.onFeedbackYes() }
        findViewById<View>(R.id.feedback_button_no).setOnClickListener { presenter.onFeedbackNo() }
        contentContainer = findViewById(R.id.feedback_prompt_content)
        textView = findViewById(R.id.feedback_prompt_text)
        imageView = findViewById(R.id.feedback_prompt_image)
    }

    public override fun onAttachedToWindow() {
        // Reset on every attach, so a re-attached view shows its first state immediately instead
        // of fading.
        animate = false
        // Errors are reported through AssertUtils, and the Rx subscription stops receiving states
        // after an error until the next attach.
        disposable = presenter.reviewFeedbackState.subscribe(
            { state -> update(state) },
            { e -> AssertUtils.sendException(Throwable("Error in ReviewFeedbackView", e)) }
        )
        super.onAttachedToWindow()
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposable?.dispose()
    }

    private fun update(state: FeedbackState) {
        val text = state.getText(context)
        val imageResource = state.getImageResource(context)

        // When a later state arrives, fadeOut runs for 200 ms, and its end listener then swaps the
        // content and starts fadeIn.
        if (animate) {
            // Built before fadeOut so that the fadeOut end listener can start it.
            val fadeIn = contentContainer?.let {
                FinnAnimation(it)
                    .fadeIn()
                    .duration(200)
            }

            val fadeOut = contentContainer?.let {
                FinnAnimation(it)
                    .fadeOut()
                    .duration(200)
                    .autohide(false)
                    .listener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            // A null text leaves the old text in place and skips the fade-in,
                            // while the image is still swapped if the state provides one.
                            if (text != null) {
                                textView?.text = text
                                fadeIn?.start()
                            }

                            imageResource?.let { drawable -> imageView?.setImageDrawable(drawable) }
                        }
                    })
            }

            fadeOut?.start()
        } else {
            // Unlike the animated path, the text and image are assigned even when null.
            textView?.text = text
            imageView?.setImageDrawable(imageResource)
            animate = true
        }
    }
}
