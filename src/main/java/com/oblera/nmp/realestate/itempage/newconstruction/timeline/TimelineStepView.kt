/*
 * Renders one timeline step. Assigning step inflates an active or inactive layout based on the
 * status, tints the step circle and the connecting line, and fills the component container with
 * one text view per label. createTextView builds each label view and reads the step's status to
 * grey out text for future steps. isLast hides the connecting line, and that line only exists once
 * step has been set, so step must be assigned first.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.timeline

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import com.oblera.nmp.realestate.itempage.R
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.androidutils.ui.fromHtmlToSpannable

class TimelineStepView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * These ids belong to the step layouts that the step setter inflates into this view, so they
     * should be read after that inflation.
     */
    private val componentContainer by ViewUtil.find<LinearLayout>(this, R.id.timeline_component_container)
    private val stepCircleBackground by ViewUtil.find<ImageView>(this, R.id.timeline_step_circle_background)
    private val stepLine by ViewUtil.find<ImageView>(this, R.id.timeline_step_line)

    var step: TimelineStep? = null
        set(value) {
            field = value
            // Only CURRENT picks the active layout; DONE, FUTURE and a null step all get the
            // inactive one.
            val layout = if (value?.status == TimelineStepStatus.CURRENT) {
                R.layout.realestate_itempage_timeline_step_compact_active
            } else {
                R.layout.realestate_itempage_timeline_step_compact_inactive
            }
            // Attaches the chosen layout's views to this view, which gives the lookups above
            // something to find.
            inflate(context, layout, this)

            val good = ContextCompat.getColor(context, no.fenrivex.dna.R.color.legacy_support_warp_background_primary)
            val neutral = ContextCompat.getColor(context, no.fenrivex.dna.R.color.legacy_support_warp_border_default)

            // Circle colour: FUTURE is neutral, while DONE, CURRENT and null get the primary
            // colour. For example, a CURRENT step gets a primary-tinted circle but, below, a
            // neutral line.
            stepCircleBackground.setColorFilter(
                if (value?.status == TimelineStepStatus.FUTURE) {
                    neutral
                } else {
                    good
                },
            )

            // Line colour: only DONE gets the primary colour; CURRENT, FUTURE and null stay
            // neutral.
            stepLine.setColorFilter(
                if (value?.status == TimelineStepStatus.DONE) {
                    good
                } else {
                    neutral
                },
            )

            // field was assigned first, so createTextView sees the new step's status while the
            // labels are built here; a null step yields an empty container.
            componentContainer.populate(
                value?.components ?: listOf(),
            )
        }

    var isLast: Boolean = false
        set(value) {
            field = value
            stepLine.isGone = value
        }

    /**
     * As a member extension, addView and resources resolve on the receiving LinearLayout
     * (componentContainer here), while createTextView uses this step view's context and step.
     * Views are added in list order.
     */
    fun LinearLayout.populate(elements: List<TimelineComponent>) {
        elements.forEachIndexed { index, component ->
            val view = when (component) {
                is Label -> createTextView(component)
            }

            // A fresh text view has no layout params, so a WRAP_CONTENT set is created that
            // carries the top margin. For example, with three labels the second and third get
            // marginTop, or margin_medium if it is null, and the first gets none.
            if (index != 0) {
                // Apply margin to all elements except the first
                view.layoutParams = view.layoutParams as? LinearLayout.LayoutParams ?: LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                ).apply {
                    topMargin = resources.getDimensionPixelOffset(
                        component.marginTop ?: no.fenrivex.dna.R.dimen.margin_medium,
                    )
                }
            }
            addView(view)
        }
    }

    /**
     * Wrapping the context with label.style makes that style the theme the text view reads its
     * defaults from.
     */
    fun createTextView(label: Label): AppCompatTextView =
        AppCompatTextView(
            ContextThemeWrapper(
                context,
                label.style,
            ),
            null,
            0,
        ).apply {
            // With an htmlStyleConfig the text is parsed as HTML into a spannable; otherwise it is
            // shown as plain text.
            text = if (label.htmlStyleConfig != null) {
                label.text.fromHtmlToSpannable(
                    context,
                    label.htmlStyleConfig,
                )
            } else {
                label.text
            }

            // FUTURE steps give every label the subtle colour, whatever its fontStyle.
            if (step?.status == TimelineStepStatus.FUTURE) {
                setTextColor(
                    ContextCompat.getColor(context, no.fenrivex.dna.R.color.legacy_support_warp_text_subtle),
                )
            } else {
                // Every fontStyle branch, ERROR and WARNING included, sets the same default text
                // colour.
                when (label.fontStyle) {
                    Label.FontStyle.ERROR -> {
                        setTextColor(
                            ContextCompat.getColor(
                                context,
                                no.fenrivex.dna.R.color.legacy_support_warp_text_default,
                            ),
                        )
                    }

                    Label.FontStyle.WARNING -> setTextColor(
                        ContextCompat.getColor(
                            context,
                            no.fenrivex.dna.R.color.legacy_support_warp_text_default,
                        ),
                    )

                    else ->
                        setTextColor(
                            ContextCompat.getColor(context, no.fenrivex.dna.R.color.legacy_support_warp_text_default),
                        )
                }
            }
        }
}
