/*
 * Vertical LinearLayout that turns a TimelineContent into one child step view per TimelineStep.
 * Assigning content discards all children and builds fresh views, each given the timeline style,
 * the total step count, its own step and position flags. In the layout editor it shows three
 * sample steps.
 */
package no.fenrivex.ui.components.timeline

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import no.fenrivex.dna.R

class TimelineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Starts empty; this setter is the only trigger for rebuilding children.
     */
    var content = TimelineContent(emptyList())
        set(value) {
            field = value
            instantiateSteps()
        }

    init {
        orientation = VERTICAL

        // True only in layout previews; the sample content goes through the same setter.
        if (isInEditMode) {
            content = TimelineContent(
                listOf(
                    TimelineStep(
                        TimelineStepStatus.DONE,
                        listOf(
                            Label("First step", R.style.FinnType_Title3_Strong),
                            Button("See results", no.fenrivex.ui.components.R.style.BorderlessButtonStyle_Timeline) { }
                        )
                    ),
                    TimelineStep(
                        TimelineStepStatus.CURRENT,
                        listOf(
                            Box(
                                listOf(Label("Second step", R.style.FinnType_Title3_Strong),
                                    Button("Do the work", R.style.ButtonStyle_CallToAction) { }
                                )
                            )
                        )
                    ),
                    TimelineStep(
                        TimelineStepStatus.FUTURE,
                        listOf(
                            Label("Third step", R.style.FinnType_Title3_Strong),
                            Button("Info", no.fenrivex.ui.components.R.style.BorderlessButtonStyle_Timeline) { }
                        )
                    )
                )
            )
        }
    }

    private fun instantiateSteps() {
        // Clears old step views so repeated assignments do not append duplicates.
        removeAllViews()
        content.steps.forEachIndexed { index, step ->
            val stepNumber = index + 1
            val stepView = TimelineStepView(context, content.style, content.steps.size)
            stepView.step = step
            // The last-step flag is true only at the final index, except in a NUMBERED timeline
            // with one CURRENT step, where it stays false.
            stepView.isLast = if (content.style == TimelineStyle.NUMBERED && step.status == TimelineStepStatus.CURRENT && content.steps.size == 1) {
                false
            } else {
                index == content.steps.size - 1
            }
            // Numbers are one-based, e.g. the third step (index 2) shows 3; other styles never set
            // it.
            if (content.style == TimelineStyle.NUMBERED) stepView.stepNumber = stepNumber
            stepView.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(stepView)
        }

        // COMPACT turns off clipping so children may draw outside bounds.
        if (content.style == TimelineStyle.COMPACT) {
            clipToOutline = false
            clipChildren = false
            clipToPadding = false
        }
    }
}
