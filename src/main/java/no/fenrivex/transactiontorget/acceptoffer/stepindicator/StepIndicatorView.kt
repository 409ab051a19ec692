/*
 * Lays out one StepIndicatorDotView per step in a horizontal row and rebuilds all of them whenever
 * numberOfSteps or titles is assigned. Three indices decide each dot's state in refreshDots:
 * activeStep, lastCompletedStep and lastPeekedStep. setActiveStep only ever raises the completed
 * and peeked marks, while initializeState overwrites the given indices as they are. A tap on a dot
 * reports its index through stepSelectedListener, and the row itself does not change the active
 * step.
 */
package no.fenrivex.transactiontorget.acceptoffer.stepindicator

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.properties.Delegates
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.ui.components.R

internal class StepIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Receives the zero-based index of the tapped dot.
     */
    var stepSelectedListener: ((Int) -> Unit)? = null

    /**
     * Any assignment, even of the same value, removes and recreates every dot.
     */
    var numberOfSteps: Int by Delegates.observable(0) { _, _, _ -> recreateViews() }
    var titles: List<String> by Delegates.observable(emptyList()) { _, _, _ -> recreateViews() }

    var lastCompletedStep = 0
        private set

    /**
     * -1 means no step has been peeked, whereas lastCompletedStep starts at 0, so dot 0 shows as
     * completed once another step is active.
     */
    var lastPeekedStep = -1
        private set

    var activeStep = 0
        private set

    init {
        orientation = HORIZONTAL

        // Gives the layout editor four dots to draw.
        if (isInEditMode) {
            numberOfSteps = 4
            activeStep = 2
        }
    }

    fun setActiveStep(newActiveStep: Int, animate: Boolean = true) {
        // Example: moving from step 1 to 3 sets lastCompleted to 2 and lastPeeked to 3. Moving
        // back to 1 keeps both marks, so dot 2 stays completed and dot 3 shows as peeked.
        activeStep = newActiveStep
        lastCompletedStep = Math.max(
            lastCompletedStep,
            newActiveStep - 1
        )
        lastPeekedStep = Math.max(lastPeekedStep, activeStep)
        refreshDots(animate)
    }

    fun initializeState(
        activeStep: Int? = null,
        lastCompletedStep: Int? = null,
        lastPeekedStep: Int? = null
    ) {
        // A null argument leaves that index unchanged, and no max is applied, so the marks can
        // move backwards here.
        if (activeStep != null) this.activeStep = activeStep
        if (lastCompletedStep != null) this.lastCompletedStep = lastCompletedStep
        if (lastPeekedStep != null) this.lastPeekedStep = lastPeekedStep
        refreshDots(false)
    }

    internal fun recreateViews() {
        // Titles past numberOfSteps are ignored, and a missing or empty title leaves the layout's
        // default text.
        removeAllViews()
        (0 until numberOfSteps).forEach { stepIndex ->
            addView(createStepView(stepIndex, titles.getOrNull(stepIndex)))
        }

        refreshDots(false)
    }

    private fun createStepView(number: Int, title: String?): View =
        StepIndicatorDotView(context).apply {
            setOnClickListener { stepSelectedListener?.invoke(number) }
            // The start line is shown on every dot except index 0, and the end line on every dot
            // except the last.
            isFirst = number != 0
            isLast = number != numberOfSteps - 1
            if (title.isNotNullOrEmpty()) {
                findViewById<TextView>(R.id.step_title).text = title
            }
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // The first dot only wraps its content, and the remaining dots split the spare
                // width equally.
                if (number != 0) {
                    weight = 1f
                }
            }
        }

    private fun refreshDots(animate: Boolean) {
        (0 until childCount)
            .map { getChildAt(it) }
            .filterIsInstance<StepIndicatorDotView>()
            .forEachIndexed { i, stepIndicatorDotView ->
                stepIndicatorDotView.setState(
                    when {
                        // The order sets precedence: an active dot shows ACTIVE even when its
                        // index is at or below lastCompletedStep.
                        i == activeStep -> StepIndicatorDotView.State.ACTIVE
                        i <= lastCompletedStep -> StepIndicatorDotView.State.COMPLETED
                        i <= lastPeekedStep -> StepIndicatorDotView.State.PEEKED
                        else -> StepIndicatorDotView.State.UNVISITED
                    },
                    animate,
                    endLineState = if (i + 1 == activeStep) {
                        StepIndicatorDotView.State.ACTIVE
                    } else {
                        when {
                            i + 1 <= lastCompletedStep -> {
                                StepIndicatorDotView.State.COMPLETED
                            }
                            i + 1 <= lastPeekedStep -> StepIndicatorDotView.State.PEEKED
                            else -> StepIndicatorDotView.State.UNVISITED
                        }
                    }
                )
            }

        // Arguments are one-based: with activeStep 2 and four dots, this passes 3 and 4.
        contentDescription = resources.getString(
            no.fenrivex.transactiontorget.R.string.step_indicator_current_step,
            activeStep + 1,
            childCount
        )
    }
}
