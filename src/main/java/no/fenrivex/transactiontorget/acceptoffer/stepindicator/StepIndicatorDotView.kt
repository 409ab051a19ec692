/*
 * Draws one step marker as a dot with a connecting line on each side, inflated from a layout into
 * this ConstraintLayout. setState records the new state and animates the background dot and start
 * line from the last shown tint to the state's colour. It colours the end line with the colour of
 * the state passed for the next step, and scales the foreground dot to the state's scale.
 * currentBackgroundTint is updated on every animation frame, so a later setState starts from the
 * colour on screen.
 */
package no.fenrivex.transactiontorget.acceptoffer.stepindicator

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.ui.components.R

internal class StepIndicatorDotView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Starts as UNVISITED, and the init block uses that state's colour as the first tint, so the
     * first setState animates from the unvisited colour.
     */
    var state: State = State.UNVISITED
        private set

    private val startLine: ImageView by ViewUtil.find(this, R.id.connecting_line_start)
    private val endLine: ImageView by ViewUtil.find(this, R.id.connecting_line_end)
    private val backgroundDot: ImageView by ViewUtil.find(this, R.id.background_dot)
    private val foregroundDot: ImageView by ViewUtil.find(this, R.id.foreground_dot)

    /**
     * Holds the colour most recently written by the tint animator, which is used as the start
     * value of the next ValueAnimator.
     */
    @ColorInt
    private var currentBackgroundTint: Int

    init {
        // attachToRoot is true, so the layout's views become direct children of this dot view.
        LayoutInflater.from(context).inflate(R.layout.step_indicator_view, this, true)
        currentBackgroundTint = ContextCompat.getColor(context, state.backgroundColor)

        // Hides the lines and dots from accessibility services; StepIndicatorView sets one content
        // description for the whole row instead.
        ViewCompat.setImportantForAccessibility(
            this,
            ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
        )
    }

    var isFirst: Boolean
        get() = startLine.isVisible
        set(value) {
            startLine.isVisible = value
        }

    var isLast: Boolean
        get() = endLine.isVisible
        set(value) {
            endLine.isVisible = value
        }

    fun setState(
        state: State,
        animate: Boolean = true,
        endLineState: State
    ) {
        this.state = state
        // Passing false gives zero duration, so colours and scale jump straight to their targets.
        val animationDuration = if (animate) ANIMATION_DURATION else 0L
        val targetBackgroundTint = ContextCompat.getColor(context, state.backgroundColor)
        // The end line takes the colour of the neighbouring step's state and is set again on each
        // frame without interpolation.
        val endLineColor = ContextCompat.getColor(context, endLineState.backgroundColor)
        // ofArgb interpolates each ARGB channel separately between the current tint and the target
        // tint.
        val animation = ValueAnimator.ofArgb(currentBackgroundTint, targetBackgroundTint)
        animation.addUpdateListener {
            animation.duration = animationDuration
            val animatedValue = it.animatedValue as Int
            currentBackgroundTint = animatedValue

            startLine.setColorFilter(animatedValue)
            endLine.setColorFilter(endLineColor)
            backgroundDot.setColorFilter(animatedValue)
        }
        animation.start()

        // For example, ACTIVE to COMPLETED scales the foreground dot from 1 to 0, leaving only the
        // tinted background dot visible.
        foregroundDot
            .animate()
            .setDuration(animationDuration)
            .scaleX(state.foregroundScale)
            .scaleY(state.foregroundScale)
            .start()
    }

    // Foreground dot scale and background color for each step state.
    enum class State(val foregroundScale: Float, @ColorRes val backgroundColor: Int) {
        ACTIVE(1f, no.fenrivex.dna.R.color.decoration_primary),
        COMPLETED(0f, no.fenrivex.dna.R.color.decoration_primary), // Same as visited
        PEEKED(0f, no.fenrivex.dna.R.color.btn_disabled), // Same as unvisited
        UNVISITED(1f, no.fenrivex.dna.R.color.btn_disabled)
    }

    companion object {
        /**
         * In milliseconds; both the tint animation and the foreground scale use it.
         */
        const val ANIMATION_DURATION = 300L
    }
}
