/*
 * Extends BottomSheetBehavior so a sheet inside a CoordinatorLayout sizes itself from its top edge
 * and an anchor height, and so that drags start only from a handle view. Styled attributes supply
 * the handle id and the anchor height, and the anchor height feeds halfExpandedRatio before every
 * measure and layout pass. A callback requests layout on each slide and state change, so
 * onMeasureChild and onLayoutChild run again as the sheet moves. The touch and nested-scroll
 * overrides share processTouchEvents, which onInterceptTouchEvent refreshes on down and up events
 * and the others only read.
 */
package no.fenrivex.charcoal.ui.bottomsheet

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.math.roundToInt
import no.fenrivex.charcoal.R

/**
 * Sheet view behavior - the BottomSheetBehavior variant specifically for the Sheet view
 */
class SheetBehavior<V : ViewGroup>(
    context: Context,
    attrs: AttributeSet
) : BottomSheetBehavior<V>(context, attrs) {
    var handleView: View? = null
    /**
     * Runs on every change to STATE_COLLAPSED, not on STATE_HIDDEN; SheetDialog sets it to dismiss
     * the dialog.
     */
    var onHiddenCallback: (() -> Unit)? = null
    /**
     * -1 when the sheetHandle attribute is absent; then no handle is found and touches go straight
     * to the base behavior.
     */
    private val handleViewId: Int
    /**
     * In pixels; 0 when the attribute is absent, which leaves halfExpandedRatio at the base
     * behavior's value.
     */
    private val anchorHeight: Float
    private var lastNestedScrollDy: Int = 0
    /**
     * Gate read by every touch and nested-scroll override; set true at the end of init so the
     * sheet responds before the first intercepted event.
     */
    private var processTouchEvents: Boolean = false

    init {
        context.obtainStyledAttributes(attrs, R.styleable.SheetView, 0, 0).apply {
            handleViewId = getResourceId(R.styleable.SheetView_behavior_sheetHandle, -1)
            anchorHeight = getDimension(R.styleable.SheetView_behavior_anchorHeight, 0f)
            recycle()
        }

        // Disable fit to contents
        isFitToContents = false
        // Disable skip_collapsed
        skipCollapsed = false
        // Disable hideable by swipe
        isHideable = false

        // Request layout to update the position and height of the sheet.
        addBottomSheetCallback(object : BottomSheetCallback() {
            // Relayout on each slide lets onMeasureChild grow the sheet to fill the space below
            // its moving top edge.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                if (bottomSheet !is ViewGroup) return
                bottomSheet.requestLayout()
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    onHiddenCallback?.invoke()
                }
                bottomSheet.requestLayout()
            }
        })

        processTouchEvents = true
    }

    /**
     * Measures the sheet at exactly parent height minus its top, but never below the half-expanded
     * height; e.g. parent 2000, top 1500, ratio 0.3 gives max(500, 600) = 600. Returning true
     * tells CoordinatorLayout not to measure the child itself.
     */
    override fun onMeasureChild(
        parent: CoordinatorLayout,
        bottomSheet: V,
        parentWidthMeasureSpec: Int,
        widthUsed: Int,
        parentHeightMeasureSpec: Int,
        heightUsed: Int
    ): Boolean {
        recalculateHalfExpandedRatio(parent.height)
        bottomSheet.measure(
            parentWidthMeasureSpec,
            View.MeasureSpec.makeMeasureSpec(
                (parent.height - bottomSheet.top).coerceAtLeast(
                    (parent.height * halfExpandedRatio).roundToInt()
                ),
                View.MeasureSpec.EXACTLY
            )
        )
        return true
    }

    /**
     * Lets the base behavior lay out first, then moves the sheet top to the resting position for
     * the current state; while dragging or settling it keeps the top the base behavior chose.
     */
    override fun onLayoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int): Boolean {
        recalculateHalfExpandedRatio(parent.height)
        super.onLayoutChild(parent, child, layoutDirection)

        val scrollingChild = child.getChildAt(0)
        // A height, not a top coordinate: parent 2000 with ratio 0.3 gives 600, so the
        // half-expanded top is 2000 - 600 = 1400.
        val halfExpandedTop = (parent.height * halfExpandedRatio).roundToInt()
        val top = when (state) {
            STATE_EXPANDED -> expandedOffset
            STATE_HALF_EXPANDED -> parent.height - halfExpandedTop
            STATE_COLLAPSED -> parent.height - peekHeight
            else -> child.top
        }

        // The bottom is pinned to the parent bottom, so the sheet's height follows its top.
        child.layout(0, top, child.right, parent.height)

        // child.top now equals top; the content keeps at least the half-expanded height even when
        // the sheet sits lower, as when collapsed.
        val adjustedHeight = (parent.height - child.top).coerceAtLeast(halfExpandedTop)

        // Only the first child is laid out; its bottom is adjustedHeight plus the top margin minus
        // the bottom margin, e.g. 600 + 16 - 8 = 608.
        scrollingChild?.layout(
            (scrollingChild.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
            (scrollingChild.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
            child.width - ((scrollingChild.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0),
            adjustedHeight + ((scrollingChild.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) -
                ((scrollingChild.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
        )
        return true
    }

    /**
     * Anchor 600 in a 2000 parent gives 0.3; in a 500 parent 1.2 is clamped to 0.7. Nothing
     * changes while the anchor or the parent height is not positive.
     */
    private fun recalculateHalfExpandedRatio(parentHeight: Int) {
        if (anchorHeight > 0f && parentHeight > 0) {
            halfExpandedRatio = (anchorHeight / parentHeight).coerceIn(0.2f, 0.7f)
        }
    }

    // The result is cached in processTouchEvents and used by the other touch methods.
    override fun onInterceptTouchEvent(
        parent: CoordinatorLayout,
        child: V,
        event: MotionEvent
    ): Boolean {
        // Looked up on every event, so a handle added or removed later is picked up.
        val handle = child.findViewById<View>(handleViewId)
        if (handle == null) {
            // No handle view in the sheet - no special treatment needed.
            processTouchEvents = true
            return super.onInterceptTouchEvent(parent, child, event)
        }

        // Down and up event contains the coordinates
        // on which user touched the screen - use this to detect
        // if the "handle" view is clicked.
        if (event.actionMasked == MotionEvent.ACTION_DOWN ||
            event.actionMasked == MotionEvent.ACTION_UP
        ) {
            // Find the global rect of the handle view and
            // check if the event touched that area.
            val r = Rect(0, 0, handle.width, handle.height)
            val location = IntArray(2)
            handle.getLocationOnScreen(location)
            r.offset(location[0], location[1])

            // Only the first pointer counts, and NaN raw coordinates are rejected before rounding;
            // events between down and up reuse the value set on the down event.
            processTouchEvents = event.getPointerId(event.actionIndex) == 0 &&
                    !event.rawX.isNaN() && !event.rawY.isNaN() &&
                    r.contains(event.rawX.roundToInt(), event.rawY.roundToInt())
        }

        // Process touch events only if the down event occurred on the handle view.
        return processTouchEvents && super.onInterceptTouchEvent(parent, child, event)
    }

    /**
     *  Process touch events only if the down event occurred on
     *  the handle view (see [onInterceptTouchEvent]) and only
     *  for the first pointer.
     */
    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        return processTouchEvents && event.getPointerId(event.actionIndex) == 0 &&
                super.onTouchEvent(parent, child, event)
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        lastNestedScrollDy = 0
        // Nested scrolls from inner content are ignored unless the last down event landed on the
        // handle.
        return processTouchEvents && super.onStartNestedScroll(
            coordinatorLayout,
            child,
            directTargetChild,
            target,
            axes,
            type
        )
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V, target: View, dx: Int,
        dy: Int, consumed: IntArray, type: Int
    ) {
        lastNestedScrollDy = dy
        if (processTouchEvents) {
            super.onNestedPreScroll(
                coordinatorLayout,
                child,
                target,
                dx,
                dy,
                consumed,
                type
            )
        }
    }

    override fun onNestedPreFling(
        coordinatorLayout: CoordinatorLayout, child: V, target: View,
        velocityX: Float, velocityY: Float
    ): Boolean {
        // Flings from inner content move the sheet only under the same handle rule.
        return processTouchEvents && super.onNestedPreFling(
            coordinatorLayout, child, target,
            velocityX, velocityY
        )
    }

    companion object {
        /**
         * The cast checks only the class, because the type argument is erased; a view outside a
         * CoordinatorLayout or with another behavior throws IllegalArgumentException.
         */
        fun from(view: ViewGroup): SheetBehavior<ViewGroup> {
            val params = view.layoutParams as? CoordinatorLayout.LayoutParams
                ?: throw IllegalArgumentException("The view($view) is not a child of CoordinatorLayout")
            return params.behavior as? SheetBehavior<ViewGroup>
                ?: throw IllegalArgumentException("The view is not associated with SheetBehavior")
        }
    }
}
