/*
 * Shows a yes/no feedback prompt whose text and image follow a stream of FeedbackState values from
 * a presenter. The presenter is resolved through Koin when the view is constructed. After
 * inflation the two buttons are wired to the presenter and the content views are found by id.
 * Attaching to a window subscribes to the state stream, and detaching disposes the subscription.
 * The first state after each attach is applied at once, and later states replace the content with
 * a fade-out followed by a fade-in.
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

class ReviewFeedbackView(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs) {

    /**
     * Starts false after each attach so the first state is shown without a fade. update sets it to
     * true, so later states animate.
     */
    private var animate = false
    /**
     * Holds the subscription from attach until detach.
     */
    private var disposable: Disposable? = null
    private val presenter: ReviewFeedbackPresenter
    /**
     * Faded as a whole when the content changes.
     */
    private var contentContainer: ViewGroup? = null

    /**
     * Stays null until onFinishInflate finds the view.
     */
    internal var textView: TextView? = null
    internal var imageView: ImageView? = null

    init {
        // Prefer the context's Koin scope, fall back to the root scope
        presenter = context.getKoinScope()?.get()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Passing null still marks the frame clickable, so taps on its empty area stop here
        // instead of reaching views beneath it.
        setOnClickListener(null)

        findViewById<View>(R.id.feedback_button_yes).setOnClickListener {
            presenter.onFeedbackYes()
        }
        findViewById<View>(R.id.feedback_button_no).setOnClickListener {
            presenter.onFeedbackNo()
        }
        this.contentContainer = findViewById(R.id.feedback_prompt_content)
        this.textView = findViewById(R.id.feedback_prompt_text)
        this.imageView = findViewById(R.id.feedback_prompt_image)
    }

    override fun onAttachedToWindow() {
        animate = false
        // No scheduler is applied, so update runs on whichever thread the presenter's Observable
        // emits on.
        disposable = presenter.reviewFeedbackState.subscribe(::update)
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The next attach replaces the disposed subscription with a new one.
        disposable?.dispose()
    }

    internal fun update(state: FeedbackState) {
        // Both values are resolved up front, so the fade-out listener applies this state's values
        // even if another state arrives later.
        val text = state.getText(context)
        val imageResource = state.getImageResource(context)
        if (animate) {
            // This fade-in is built here but only started once the fade-out ends. Each step takes
            // 200 ms, so a full swap takes about 400 ms.
            val animation1 =
                contentContainer?.let { FinnAnimation(it).fadeIn().duration(200) }
            contentContainer?.let {
                FinnAnimation(it)
                    .fadeOut()
                    .duration(200)
                    .autohide(false)
                    .listener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            // The fade-in starts only when there is new text. The image is swapped
                            // on its own whenever imageResource is non-null.
                            if (text != null) {
                                textView?.setText(text)
                                animation1?.start()
                            }
                            if (imageResource != null) {
                                imageView?.setImageDrawable(imageResource)
                            }
                        }
                    })
            }?.start()
        } else {
            // The first state is applied directly, null values included, and then later states are
            // set to animate.
            textView?.setText(text)
            imageView?.setImageDrawable(imageResource)
            animate = true
        }
    }

    /**
     * The presenter contract this view resolves from Koin: a state stream to show, plus callbacks
     * for the yes and no buttons.
     */
    interface ReviewFeedbackPresenter {
        val reviewFeedbackState: Observable<FeedbackState>
        fun onFeedbackYes()
        fun onFeedbackNo()
    }
}
