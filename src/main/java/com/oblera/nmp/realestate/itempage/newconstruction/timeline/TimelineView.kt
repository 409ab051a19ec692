/*
 * Stacks one TimelineStepView per step of content vertically and rebuilds the whole list whenever
 * content is assigned. instantiateSteps creates each step view, hands it its step, then decides
 * whether to hide its connecting line.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.timeline

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout

class TimelineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    var content: TimelineContent = TimelineContent(listOf())
        set(value) {
            field = value
            instantiateSteps()
        }

    init {
        orientation = VERTICAL
    }

    fun instantiateSteps() {
        // Clears earlier step views so a reassignment replaces the list instead of appending to
        // it.
        removeAllViews()
        content.steps.forEachIndexed { index, step ->
            val stepDetailView = TimelineStepView(context)
            // Set before isLast, because isLast hides stepLine, which only exists once the step's
            // layout is inflated.
            stepDetailView.step = step

            // A lone CURRENT step keeps its line; otherwise only the final index hides it. For
            // example, with three steps index 2 hides its line, and a lone DONE step does too.
            stepDetailView.isLast = if ((
                        step.status == TimelineStepStatus.CURRENT &&
                                content.steps.size == 1
                        )
            ) {
                false
            } else {
                index == content.steps.size.minus(1)
            }

            stepDetailView.layoutParams =
                LayoutParams(
                    MATCH_PARENT,
                    WRAP_CONTENT,
                )
            addView(stepDetailView)
        }
        // Clipping is disabled so step views can draw outside their own bounds and this view's
        // padding.
        clipToOutline = false
        clipChildren = false
        clipToPadding = false
    }
}
