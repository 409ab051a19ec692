package no.fenrivex.expandcollapselist.expandcollapse

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.View.MeasureSpec.UNSPECIFIED
import android.view.View.MeasureSpec.makeMeasureSpec
import android.widget.ImageView
import android.widget.LinearLayout

import no.fenrivex.expandcollapselist.R

/**
 * A layout container for expandable views.
 * The layout is by default collapsed, containing only the trigger child.
 *
 * Use the 'expandChildId' attr to declare which of the children to expand or collapse.
 *
 * Optionally use 'expandIndicatorId' to specify a view which is rotated when expanding/collapsing.
 * Set the 'expandIndicatorDescription' to specify a different content description for the expand/collapse indicator.
 * Setting this is recommended when using a separate expand indicator view to make it explicit that the view can expand/collapse something.
 *
 * Use 'expandTriggerId' to specify which item to collapse/expand on clicking. By default this is the entire layout.
 */
class ExpandableItemLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Starts collapsed. It changes only through the callback given to animationUtils in expand and
     * collapse, so isExpanded follows what ExpandAnimationUtils reports.
     */
    private var isCollapsed = true
    val isExpanded: Boolean
        get() = !isCollapsed

    private var triggerChildResource: Int = 0
    private var expandChildResource: Int = 0
    private var expandIndicatorResource: Int = 0
    private var expandIndicatorDescription: String? = null
    private var animationTime: Int? = null

    private var expandIndicator: ImageView? = null
    lateinit var triggerView: View
    lateinit var expandableChild: View
        private set
    private val animationUtils: ExpandAnimationUtils

    init {
        attrs?.let {
            val array = context.obtainStyledAttributes(it, R.styleable.ExpandableItemLayout)
            // -1 marks an attribute that was not declared. onFinishInflate tests the ids against
            // -1.
            triggerChildResource = array.getResourceId(R.styleable.ExpandableItemLayout_expandTriggerId, -1)
            expandChildResource = array.getResourceId(R.styleable.ExpandableItemLayout_expandChildId, -1)
            expandIndicatorResource = array.getResourceId(R.styleable.ExpandableItemLayout_expandIndicatorId, -1)
            expandIndicatorDescription = array.getString(R.styleable.ExpandableItemLayout_expandIndicatorDescription)
            // -1 means no duration was declared, so animationTime stays null when it is passed to
            // ExpandAnimationUtils.
            val animationResource = array.getInteger(R.styleable.ExpandableItemLayout_animationTime, -1)
            if (animationResource != -1) {
                animationTime = animationResource
            }
            array.recycle()
        }
        animationUtils = ExpandAnimationUtils(animationTime)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // an expandChildId has to be declared in the layout
        check(expandChildResource != -1)
        // Looked up here because the children exist only after inflation. findViewById searches
        // this layout and its descendants, so the id must belong to one of them.
        expandableChild = findViewById(expandChildResource)

        // With no trigger id, a click anywhere on the layout toggles it.
        triggerView = if (triggerChildResource != -1) findViewById(triggerChildResource) else this

        if (expandIndicatorResource != -1) {
            expandIndicator = findViewById(expandIndicatorResource)
        }
    }

    /**
     * Expand the expandable child.
     *
     * @param preMeasuredHeight Height of the expandable child, if already measured.
     * If null, it will be measured here instead.
     */
    fun expand(
        listener: ExpandAnimationListener?,
        preMeasuredHeight: Int?,
        animate: Boolean
    ) {
        // A cached height skips measuring entirely.
        if (preMeasuredHeight != null) {
            expandWithHeight(listener, preMeasuredHeight, animate)
        } else {
            // ask the child for its measured height if possible
            if (expandableChild is MeasureLayout) {
                (expandableChild as MeasureLayout).measureWithCompleteAction(!animate) { measuredHeight ->
                    expandWithHeight(listener, measuredHeight, animate)
                }
            } else {
                expandWithHeight(listener, measureExpandChildHeight(), animate)
            }
        }
    }

    private fun expandWithHeight(listener: ExpandAnimationListener?, measuredHeight: Int, animate: Boolean) {
        // The indicator and description change only when animationUtils returns true.
        if (animationUtils.expand(expandableChild, listener, animate, measuredHeight) { collapsed -> isCollapsed = collapsed }) {
            setExpandIndicatorRotation(animate, true)
            // Expanded clears the description; collapsing restores the declared one.
            expandIndicator?.contentDescription = null
        }
    }

    fun collapse(listener: ExpandAnimationListener?, animate: Boolean) {
        if (animationUtils.collapse(expandableChild, listener, animate) { collapsed -> isCollapsed = collapsed }) {
            setExpandIndicatorRotation(animate, false)
            expandIndicator?.contentDescription = expandIndicatorDescription
        }
    }

    fun setExpandIndicatorRotation(animate: Boolean, expand: Boolean) {
        // A hidden or detached indicator is not rotated, so its angle can lag behind the state
        // until the next call.
        if (expandIndicator?.isShown == true) {
            // The target angle is -180 when expanded and 0 when collapsed. Rotation runs only when
            // the indicator is not already at the target, so repeated calls don't turn it again.
            val currentRotation = if (expand) -180.0 else 0.0
            expandIndicator?.let { indicator ->
                if (indicator.rotation != currentRotation.toFloat()) {
                    if (expand) {
                        animationUtils.rotate(indicator, -180, animate)
                    } else {
                        animationUtils.rotate(indicator, 180, animate)
                    }
                }
            }
        }
    }

    /**
     * Toggling always animates. preMeasuredHeight is used only when expanding.
     */
    fun toggleExpandState(listener: ExpandAnimationListener? = null, preMeasuredHeight: Int? = null) {
        if (isExpanded) {
            collapse(listener, true)
        } else {
            expand(listener, preMeasuredHeight, true)
        }
    }

    /**
     * Measures the expandable child without size constraints and returns its measured height.
     */
    fun measureExpandChildHeight(): Int {
        // Both dimensions are unconstrained, so this gives the child's natural height regardless
        // of this layout's current size.
        expandableChild.measure(makeMeasureSpec(0, UNSPECIFIED), makeMeasureSpec(0, UNSPECIFIED))
        return expandableChild.measuredHeight
    }

}
