/*
 * Wires a frame's yes and no buttons to a presenter and renders each feedback state the presenter
 * emits. Subscribing starts on attach and is disposed on detach. The first state after each attach
 * is applied at once, and later ones fade the content container out and back in. The presenter is
 * resolved once at construction, so a Presenter must be available in a Koin scope the context can
 * reach.
 */
package no.fenrivex.android.search.actions.feedback

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import no.fenrivex.android.search.R
import no.fenrivex.android.ui.util.effects.FinnAnimation
import no.fenrivex.koinext.getKoinScope
import org.koin.mp.KoinPlatformTools

/**
 * Asks the user for yes/no feedback and shows the text and image of the
 * presenter's current feedback state.
 */
class FeedbackView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: Presenter = context.getKoinScope()?.get<Presenter>()
        ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    /**
     * False until the first state after attaching has been shown, so update knows whether to
     * render instantly or animated.
     */
    private var animate: Boolean = false

    private var disposable: Disposable? = null

    private var contentContainer: ViewGroup? = null
    private var textView: TextView? = null
    private var imageView: ImageView? = null

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Leaves the frame itself without a click listener, so answers come from the two buttons.
        setOnClickListener(null)
        findViewById<View>(R.id.feedback_button_yes).setOnClickListener {
            presenter.onFeedbackYes()
        }
        findViewById<View>(R.id.feedback_button_no).setOnClickListener {
            presenter.onFeedbackNo()
        }

        contentContainer = findViewById(R.id.feedback_prompt_content)
        textView = findViewById(R.id.feedback_prompt_text)
        imageView = findViewById(R.id.feedback_prompt_image)
    }

    override fun onAttachedToWindow() {
        // Reset so that the first emission after every attach, including a re-attach, is applied
        // without animation.
        animate = false
        disposable = presenter.feedbackState
            .subscribe { update(it) }
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops updates to the detached view; the stale reference stays until the next attach
        // replaces it.
        disposable?.dispose()
    }

    private fun update(state: FeedbackState) {
        val text = state.getText(context)
        val imageResource = state.getImageResource(context)
        // Example: on the first emission animate is false, so the else branch sets text and image
        // and flips animate; the second emission then takes this branch.
        if (animate) {
            // The fade-in is built first so that the fade-out's end listener can start it.
            val animation1 = contentContainer?.let { FinnAnimation(it).fadeIn().duration(200) }
            val animation = contentContainer?.let {
                FinnAnimation(it).fadeOut()
                    .duration(200)
                    .autohide(autohide = false)
                    .listener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            // With null text, the text view keeps its old text and the fade-in is
                            // not started.
                            if (text != null) {
                                textView?.text = text
                                animation1?.start()
                            }
                            imageResource?.let { resId ->
                                imageView?.setImageDrawable(resId)
                            }
                        }
                    })
            }
            // The fade-out and fade-in, each with duration 200, run one after the other rather
            // than together.
            animation?.start()
        } else {
            textView?.text = text
            imageView?.setImageDrawable(imageResource)
            animate = true
        }
    }

    /**
     * Supplies the state stream and receives the answers; feedbackState is subscribed to again on
     * every attach.
     */
    interface Presenter {
        fun onFeedbackYes()
        fun onFeedbackNo()
        val feedbackState: Observable<FeedbackState>
    }
}
