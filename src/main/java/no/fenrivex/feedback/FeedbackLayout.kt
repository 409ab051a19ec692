/*
 * Runs a two-step feedback flow: a rating pane and, when the config has a comment section, a
 * comment pane that slides in over it. Submitting either moves to the comment step or reports the
 * rating at once. The comment step later reports the rating and the typed text through
 * feedbackCompleted. configure must run before any submit click, since the listener reads the
 * lateinit config.
 */
package no.fenrivex.feedback

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.FrameLayout

import no.fenrivex.androidutils.ui.afterLayout
import no.fenrivex.androidutils.ui.find
import no.fenrivex.androidutils.ui.findParentBackgroundRecursively
import no.fenrivex.androidutils.ui.setTextHideEmpty

class FeedbackLayout : FrameLayout {

    /**
     * Receives the final result: feedback is null when no comment step is configured, and rating
     * is 0 when nothing was selected.
     */
    var feedbackCompleted: ((rating: Int, feedback: String?) -> Unit)? = null
    private lateinit var feedbackConfig: FeedbackConfig

    private val ratingContainer: ViewGroup by find(R.id.feedback_rating_container)
    private val ratingLayout: FeedbackRatingLayout by find(R.id.feedback_rating_layout)
    private val submitButton: Button by find(R.id.feedback_rating_submit)
    private val commentLayout: FeedbackCommentLayout by find(R.id.feedback_comment_layout)

    private val currentRatingValue: Int
        get() = ratingLayout.selectedItem?.ratingValue ?: 0

    var state = State.RATING
        set(value) {
            field = value
            when (value) {
                State.RATING -> {
                    ratingContainer.translationX = 0f
                    ratingContainer.visibility = View.VISIBLE
                    // INVISIBLE, unlike GONE, keeps the comment pane measured and sized, and
                    // adjustHeights compares that height.
                    commentLayout.visibility = View.INVISIBLE
                }
                State.COMMENT -> {
                    commentLayout.visibility = View.VISIBLE
                    // Setting x to the pane's own width pushes it off to the right. For example, a
                    // 300 px pane with left at 0 gets translationX 300, and the animation then
                    // brings it back to 0.
                    commentLayout.x = commentLayout.width.toFloat()
                    // The rating container is hidden only when the slide ends, so it stays visible
                    // beneath the incoming pane while the animation runs.
                    commentLayout.animate()
                            .translationX(0f)
                            .setInterpolator(DecelerateInterpolator())
                            .setDuration(200L)
                            .withEndAction { ratingContainer.visibility = View.INVISIBLE }
                            .start()
                }
            }
        }

    /**
     * With a comment config, a submit click switches to the comment step and wires its completion
     * to report rating plus text. It also uses the selected item's question, if any, as the input
     * hint. Without one, it reports the rating with null feedback at once.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.feedback_layout, this, true)
        submitButton.setOnClickListener {
            feedbackConfig.commentConfig?.also {
                state = State.COMMENT
                commentLayout.configure(it) {
                    feedbackCompleted?.invoke(currentRatingValue, commentLayout.textInput)
                }
                ratingLayout.selectedItem?.question?.also(commentLayout::setInputHint)
            } ?: feedbackCompleted?.invoke(currentRatingValue, null)
        }
    }

    /**
     * Same inflation and submit wiring as the single-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.feedback_layout, this, true)
        submitButton.setOnClickListener {
            feedbackConfig.commentConfig?.also {
                state = State.COMMENT
                commentLayout.configure(it) {
                    feedbackCompleted?.invoke(currentRatingValue, commentLayout.textInput)
                }
                ratingLayout.selectedItem?.question?.also(commentLayout::setInputHint)
            } ?: feedbackCompleted?.invoke(currentRatingValue, null)
        }
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.feedback_layout, this, true)
        submitButton.setOnClickListener {
            feedbackConfig.commentConfig?.also {
                state = State.COMMENT
                commentLayout.configure(it) {
                    feedbackCompleted?.invoke(currentRatingValue, commentLayout.textInput)
                }
                ratingLayout.selectedItem?.question?.also(commentLayout::setInputHint)
            } ?: feedbackCompleted?.invoke(currentRatingValue, null)
        }
    }

    fun configure(config: FeedbackConfig) {
        this.feedbackConfig = config
        submitButton.setTextHideEmpty(feedbackConfig.ratingConfig?.actionText)

        config.ratingConfig?.also {
            ratingLayout.configure(it) {
                // Without a visible submit button, a selection submits by itself
                if (submitButton.visibility != View.VISIBLE) {
                    // When submitButton is not visible, a click on it is posted 100 ms later, so
                    // its listener still moves on or reports the result.
                    postDelayed({ submitButton.callOnClick() }, 100L)
                }
            }
            state = State.RATING
        } ?: run {
            state = State.COMMENT
        }

        feedbackConfig.commentConfig?.also {
            commentLayout.configure(it) {
                feedbackCompleted?.invoke(currentRatingValue, commentLayout.textInput)
            }
        } ?: run {
            commentLayout.visibility = GONE
        }

        // Deferred until after layout because adjustHeights compares measured heights, which are 0
        // before the first pass.
        afterLayout {
            adjustHeights()
            commentLayout.background = commentLayout.findParentBackgroundRecursively()
        }
    }

    /**
     * Example: a 400 px comment pane and a 300 px rating container set the container to 400 and
     * the rating layout to 0. Otherwise both return to wrap content.
     */
    private fun adjustHeights() {
        if (commentLayout.height > ratingContainer.height) {
            ratingContainer.applyHeight(commentLayout.height)
            ratingLayout.applyHeight(0)
        } else {
            ratingContainer.applyHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            ratingLayout.applyHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun View.applyHeight(height: Int) {
        layoutParams.height = height
        // Reassigning layoutParams goes through setLayoutParams, which requests a new layout;
        // changing the height field alone would not.
        layoutParams = layoutParams
    }

    enum class State {
        RATING, COMMENT
    }
}
