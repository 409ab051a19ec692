/*
 * Renders one step of a timeline. Assigning step chooses and inflates a layout from the style, the
 * step's status and, for the numbered style, the size passed in. It then tints the circle and the
 * connecting line and builds child views from the step's components. Components become views
 * through populate, which recurses into boxes, image containers and expandable containers. The
 * first InfoBox among the components is filled separately into the inflated view with id
 * container. Until step is assigned no layout has been inflated into this view, and stepNumber
 * reads the step's status, so step is set before stepNumber.
 */
package no.fenrivex.ui.components.timeline

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible

import kotlin.jvm.JvmOverloads
import kotlin.math.max

import no.fenrivex.androidutils.ui.DrawableUtils
import no.fenrivex.androidutils.ui.fromHtmlToSpannable
import no.fenrivex.androidutils.ui.afterLayout
import no.fenrivex.androidutils.ui.find
import no.fenrivex.expandcollapselist.expandcollapse.ExpandableItemLayout
import no.fenrivex.legacyimageview.imageview.FinnImageView
import no.fenrivex.ui.components.R
import no.fenrivex.ui.components.button.FinnDrawableButton

/**
 * The constructor requires size and has no form the layout inflater can call, so this view is only
 * created from code.
 */
@SuppressLint("ViewConstructor")
class TimelineStepView @JvmOverloads constructor(
    context: Context,
    val style: TimelineStyle = TimelineStyle.REGULAR,
    val size: Int,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * These ids belong to the layouts that the step setter inflates into this view.
     */
    private val componentContainer by find<LinearLayout>(R.id.timeline_component_container)
    private val stepCircleBackground by find<ImageView>(R.id.timeline_step_circle_background)
    private val stepCircleForeground by find<View>(R.id.timeline_step_circle_foreground)
    private val stepLine by find<ImageView>(R.id.timeline_step_line)

    /**
     * Setting true hides the connecting line; false shows it again.
     */
    var isLast: Boolean = false
        set(value) {
            field = value
            stepLine.isVisible = !value
        }

    /**
     * Each assignment inflates the chosen layout and adds its views to this view, so the setter is
     * written for one assignment per instance.
     */
    var step: TimelineStep? = null
        set(value) {
            field = value
            // Example: NUMBERED with a CURRENT step, size 3 and an InfoBox among the components
            // gives timeline_numbered_step_with_infobox. With size 1 it gives the in-progress
            // layout whether or not there is an InfoBox.
            val layout: Int = when (style) {
                TimelineStyle.REGULAR -> R.layout.timeline_step
                TimelineStyle.COMPACT -> if (value?.status == TimelineStepStatus.CURRENT) {
                    R.layout.timeline_step_compact_active
                } else {
                    R.layout.timeline_step_compact_inactive
                }
                TimelineStyle.TJT_COMPACT -> R.layout.timeline_step_tjt_compact
                // A null step has a null status, so it falls through to the plain numbered layout,
                // as FUTURE and WITHDRAWN do.
                TimelineStyle.NUMBERED -> when (value?.status) {
                    TimelineStepStatus.CURRENT -> if (size == 1) {
                        R.layout.timeline_numbered_step_in_progress
                    } else {
                        // Only whether an InfoBox is present matters here; the InfoBox itself is
                        // not used.
                        value.components?.firstOrNull { component -> component is InfoBox }?.let {
                            R.layout.timeline_numbered_step_with_infobox
                        } ?: R.layout.timeline_numbered_step
                    }
                    TimelineStepStatus.DONE -> R.layout.timeline_numbered_step_status_done
                    TimelineStepStatus.CANCELED, TimelineStepStatus.STOPPED -> R.layout.timeline_numbered_step_status_cancelled
                    else -> {
                        R.layout.timeline_numbered_step
                    }
                }
            }

            inflate(context, layout, this)
            val activeColor: Int
            // In TJT_COMPACT the active and inactive colors are the same resource, so status does
            // not change the tint in that style.
            val inactiveColor = ContextCompat.getColor(context, no.fenrivex.dna.R.color.decoration_subtle)
            activeColor = when (style) {
                TimelineStyle.TJT_COMPACT -> ContextCompat.getColor(context, no.fenrivex.dna.R.color.decoration_subtle)
                TimelineStyle.NUMBERED -> ContextCompat.getColor(context, no.fenrivex.dna.R.color.decoration_primary)
                else -> ContextCompat.getColor(context, no.fenrivex.dna.R.color.accent_primary)
            }
            val status = value?.status

            // The foreground circle is shown for the current step, and always in the numbered style.
            stepCircleForeground?.isVisible = !(style != TimelineStyle.NUMBERED && status != TimelineStepStatus.CURRENT)

            // The circle takes the inactive color for FUTURE, WITHDRAWN, CANCELED and STOPPED;
            // DONE, CURRENT and a null status take the active color.
            stepCircleBackground.setColorFilter(
                if (status == TimelineStepStatus.FUTURE || status == TimelineStepStatus.WITHDRAWN || status == TimelineStepStatus.CANCELED || status == TimelineStepStatus.STOPPED) {
                    inactiveColor
                } else {
                    activeColor
                }
            )
            // The line is active only below a DONE step and never in the numbered style, where
            // every line stays inactive.
            stepLine.setColorFilter(
                if (status == TimelineStepStatus.DONE && style != TimelineStyle.NUMBERED) {
                    activeColor
                } else {
                    inactiveColor
                }
            )

            // A null step or a null component list populates nothing.
            val components = value?.components ?: emptyList()
            componentContainer.populate(components)
            // Only the first InfoBox is rendered, through createInfobox rather than populate.
            value?.components?.firstOrNull { it is InfoBox }?.let {
                createInfobox(it as InfoBox)
            }
        }

    /**
     * The number is written only when the foreground circle in the inflated layout is a TextView.
     * A CANCELED step keeps whatever text its layout already has, but still gets a text color.
     */
    var stepNumber: Int? = null
        set(value) {
            field = value

            (stepCircleForeground as? TextView)?.apply {
                if (step?.status != TimelineStepStatus.CANCELED) {
                    text = value.toString()
                }

                when (step?.status) {
                    TimelineStepStatus.CURRENT -> setTextColor(ContextCompat.getColor(context, no.fenrivex.dna.R.color.text_action))
                    TimelineStepStatus.WITHDRAWN -> setTextColor(ContextCompat.getColor(context, no.fenrivex.dna.R.color.text_secondary))
                    else -> setTextColor(ContextCompat.getColor(context, no.fenrivex.dna.R.color.text_primary))
                }
            }
        }

    private fun LinearLayout.populate(components: List<TimelineComponent>) {
        // A component of none of the listed types returns from populate itself, so every later
        // component in the same list is skipped as well.
        components.forEachIndexed { index, component ->
            val view = when (component) {
                is Label -> createTextView(component)
                is Button -> createButton(component)
                is Box -> createBox(component)
                is ImageContainer -> createImageContainer(component)
                is ExpandableContainer -> createExpandableContainer(component)
                is OutlinedBox -> createOutlinedBox(component)
                else -> return
            }

            // The first child gets no extra spacing. Later children that already carry
            // LinearLayout.LayoutParams keep them unchanged. Any other child gets wrap-content
            // params with a top margin from the Label or Button marginTop dimension resource, or
            // margin_medium when that is null or the component is of another type.
            if (index != 0) {
                view.layoutParams = (view.layoutParams as? LinearLayout.LayoutParams)
                    ?: LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                        topMargin = this@TimelineStepView.resources.getDimensionPixelOffset(
                            when (component) {
                                is Label -> component.marginTop
                                is Button -> component.marginTop
                                else -> null
                            } ?: no.fenrivex.dna.R.dimen.margin_medium
                        )
                    }
            }

            // The first child is added with whatever params it has, or with the LinearLayout's
            // defaults when it has none.
            addView(view)
        }
    }

    /**
     * Wrapping the context in label.style applies that style's attributes to the new view. An
     * htmlStyleConfig takes precedence, then the numbered style's plain HTML parsing, and
     * otherwise the text is used as given.
     */
    private fun createTextView(label: Label): AppCompatTextView {
        val textView = AppCompatTextView(ContextThemeWrapper(context, label.style), null, 0)
        textView.text = when {
            label.htmlStyleConfig != null -> label.text.fromHtmlToSpannable(
                textView.context,
                label.htmlStyleConfig
            )
            style == TimelineStyle.NUMBERED -> label.text.fromHtmlToSpannable(textView.context)
            else -> label.text
        }

        when {
            // Checked first, so in non-numbered styles a FUTURE step's text is secondary even when
            // the label is an error or warning.
            step?.status == TimelineStepStatus.FUTURE && // Always show "pending" content in black for numbered timeline
                style != TimelineStyle.NUMBERED -> {
                textView.setTextColor(
                    ContextCompat.getColor(
                        textView.context,
                        no.fenrivex.dna.R.color.text_secondary
                    )
                )
            }
            // Error and warning labels take text_on_bright, which sits on the tinted box
            // backgrounds that createBox builds.
            label.fontStyle == Label.FontStyle.ERROR || label.fontStyle == Label.FontStyle.WARNING -> {
                textView.setTextColor(
                    ContextCompat.getColor(
                        textView.context,
                        no.fenrivex.dna.R.color.text_on_bright
                    )
                )
            }
            else -> {
                textView.setTextColor(
                    ContextCompat.getColor(
                        textView.context,
                        no.fenrivex.dna.R.color.text_primary
                    )
                )
            }
        }
        return textView
    }

    /**
     * The button is enabled only when button.disabled is null. A click passes the created button
     * itself to onClicked.
     */
    private fun createButton(button: Button): FinnDrawableButton {
        val finnDrawableButton = FinnDrawableButton(ContextThemeWrapper(context, button.style), null, 0)
        with(finnDrawableButton) {
            isEnabled = button.disabled == null
            text = button.text
            setOnClickListener { button.onClicked(finnDrawableButton) }
        }
        return finnDrawableButton
    }

    /**
     * The rounded background is tinted only for WARNING and ERROR; DEFAULT keeps the drawable's
     * own color. Nested components follow the same populate rules, including the margin between
     * siblings.
     */
    private fun createBox(box: Box): LinearLayout =
        LinearLayout(context).apply {
            setBackgroundResource(no.fenrivex.dna.R.drawable.rounded_box_info)
            (when (box.style) {
                Box.Style.WARNING -> no.fenrivex.dna.R.color.bg_warning
                Box.Style.ERROR -> no.fenrivex.dna.R.color.bg_error
                Box.Style.DEFAULT -> null
            })?.run {
                DrawableUtils.tintByColor(background, ContextCompat.getColor(context, this))
            }
            orientation = LinearLayout.VERTICAL
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            val padding = resources.getDimensionPixelOffset(no.fenrivex.dna.R.dimen.padding_medium)
            setPadding(padding, padding, padding, padding)
            this.populate(box.components)
        }

    /**
     * The image container is inflated without a parent, so populate decides its layout params when
     * it is added.
     */
    private fun createImageContainer(imageContainer: ImageContainer): View {
        val view = View.inflate(context, R.layout.timeline_image_container, null)
        val finnImageView = view.findViewById<FinnImageView>(R.id.timeline_image_container_image)
        val linearLayout = view.findViewById<LinearLayout>(R.id.timeline_image_container_children)
        finnImageView.loadImageNoFallback(imageContainer.imageUrl)
        finnImageView.afterLayout {
            // Half of the larger side gives a fully rounded corner.
            finnImageView.cornerRadius = max(finnImageView.width, finnImageView.height) / 2
        }
        linearLayout.populate(imageContainer.components)
        return view
    }

    /**
     * The title is built like any label and inserted at index 0 of the header, ahead of the
     * layout's own header views.
     */
    private fun createExpandableContainer(container: ExpandableContainer): View {
        val view =
            View.inflate(context, no.fenrivex.expandcollapselist.R.layout.timeline_expandable_container, null)
        val headerLayout =
            view.findViewById<LinearLayout>(no.fenrivex.expandcollapselist.R.id.timeline_expand_header)
        val indicatorImageView =
            view.findViewById<ImageView>(no.fenrivex.expandcollapselist.R.id.timeline_expand_indicator)
        val childrenLinearLayout =
            view.findViewById<LinearLayout>(no.fenrivex.expandcollapselist.R.id.timeline_expand_children)
        val titleTextView = createTextView(container.titleLabel)
        headerLayout.addView(titleTextView, 0)
        (titleTextView.layoutParams as LinearLayout.LayoutParams).apply {
            val margin: Int = view.resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.margin_small)
            setMargins(0, margin, 0, margin)
            gravity = Gravity.CENTER_VERTICAL
            titleTextView.layoutParams = this
        }

        indicatorImageView.setImageResource(container.icon)
        childrenLinearLayout.populate(container.components)
        (view as ExpandableItemLayout).apply {
            // The children are measured once while they are still visible after the first layout
            // and are then hidden. Each toggle passes that height, which stays null if it is
            // clicked before that layout.
            var containerHeight: Int? = null
            expandableChild.afterLayout {
                containerHeight = it.height
                it.isVisible = false
            }
            triggerView.setOnClickListener {
                toggleExpandState(preMeasuredHeight = containerHeight)
            }
        }
        return view
    }

    /**
     * The text and the image are each made visible only when the model supplies them;
     * imageContentDesc is a string resource id.
     */
    private fun createOutlinedBox(outlinedBox: OutlinedBox): View {
        val view = View.inflate(context, R.layout.timeline_outlinedbox, null)

        // Set text
        outlinedBox.text?.let {
            val textView = view.findViewById<TextView>(R.id.text)
            textView.text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
            textView.isVisible = true
        }

        // Load image
        val imageView = view.findViewById<FinnImageView>(R.id.image)
        outlinedBox.imageUrl?.let {
            imageView.loadAdImageNoPlaceholder(it)
            outlinedBox.imageContentDesc?.let { imageContentDesc ->
                imageView.contentDescription = view.resources.getString(imageContentDesc)
            }
            imageView.isVisible = true
        }

        return view
    }

    /**
     * Only Label and Button components become views; other types are skipped without stopping the
     * loop. Each view is appended to the inflated view with id container.
     */
    private fun createInfobox(infoBox: InfoBox) {
        infoBox.components.forEach { infoboxComponent ->
            val view: TextView = when (infoboxComponent) {
                is Label -> createTextView(infoboxComponent)
                is Button -> createButton(infoboxComponent)
                else -> return@forEach
            }
            findViewById<LinearLayout>(R.id.container).addView(view)
        }
    }
}
