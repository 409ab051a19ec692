/*
 * Draws and drives a horizontal slider whose two thumbs, or one in single-thumb mode, pick values
 * from a caller-supplied list of RangeSliderDisplayValue. Construction reads styled attributes and
 * builds the Drawer and both thumbs. initialize then gives the list and the current view width to
 * a RangeSliderController, which maps between pixels and values, and places the thumbs. A touch
 * starts a MoveEvent on the thumb under the finger and drags move it. Every change goes through
 * thumbHasChanged, which corrects overlap, redraws and reports both values. Saved state keeps only
 * the two values, applied on the next initialize.
 */
package no.fenrivex.charcoal.ui.filter.rangefilter.rangeslider

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.util.StateSet
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import kotlin.math.min
import no.fenrivex.charcoal.R
import no.fenrivex.charcoal.ui.filter.rangefilter.clamp

/**
 * Thumb positions follow one convention in every placement method: the left thumb's right edge
 * sits on its value's pixel, the right thumb's left edge sits on it, and a single thumb is centred
 * on it by subtracting half its width.
 */
@SuppressLint("ClickableViewAccessibility")
class RangeSlider @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * onValueChanged always receives both thumbs' values, at the end of initialize and after every
     * thumb change; the seeking calls bracket a drag, and a new drag that replaces an unfinished
     * one reports stopped before started.
     */
    interface RangeSliderChangeListener {
        fun onValueChanged(minThumbValue: RangeSliderDisplayValue, maxThumbValue: RangeSliderDisplayValue)
        fun onStartedSeeking()
        fun onStoppedSeeking()
    }

    var rangeSliderChangeListener: RangeSliderChangeListener? = null

    /**
     * The property's own setter already has the JVM name setRangeSliderChangeListener with this
     * signature, so the function needs another JVM name to avoid a platform declaration clash.
     */
    @JvmName("attachRangeSliderChangeListener")
    fun setRangeSliderChangeListener(callback: RangeSliderChangeListener?) {
        rangeSliderChangeListener = callback
    }

    private lateinit var rightThumb: RangeSliderThumb
    private lateinit var leftThumb: RangeSliderThumb

    private var drawer: Drawer? = null

    /**
     * These initial values are only requests; initThumb reads them inside initialize and clamps
     * them to the list's first and last display values. They must stay declared above the init
     * block, because Kotlin runs initializers in textual order and a later default would overwrite
     * the styled value.
     */
    private var initialLeftThumbValue: Int = 0
    private var initialRightThumbValue: Int = 100
    private var minSliderValue: Int = 0
    private var maxSliderValue: Int = 100
    /**
     * Pixel radius passed to each thumb as its touch surface; measureHeight also uses twice this
     * value as the minimum height.
     */
    private var touchRadius: Int = 0
    /**
     * Non-null only while a drag is active; it is created on ACTION_DOWN over a thumb and cleared
     * on ACTION_UP or ACTION_CANCEL.
     */
    private var moveEvent: MoveEvent? = null

    /**
     * Created only by initialize, so any method that reads it earlier throws
     * UninitializedPropertyAccessException; getDisplayValueFromPixelPosition is the one caller
     * that checks first.
     */
    private lateinit var rangeSliderController: RangeSliderController

    private var isSingleThumb = false

    init {
        context.let { ctx ->
            initValuesFromStylable(ctx, attrs)
        }
        // Keeps the view out of what accessibility services report.
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
        if (isInEditMode) {
            // Sample values for the layout preview
            initialize(
                (1..10).map { num ->
                    RangeSliderDisplayValue(
                        num
                    )
                }
            )
        }
    }

    private fun initValuesFromStylable(context: Context, attrs: AttributeSet?) {
        val styleable = R.styleable.RangeSlider
        context.obtainStyledAttributes(attrs, styleable, 0, 0).apply {
            // touchRadius must be set before initThumbsAndTrackWithColor runs below, because both
            // thumbs copy it when they are created.
            touchRadius = getDimensionPixelSize(
                R.styleable.RangeSlider_touchRadius,
                context.resources.getDimensionPixelSize(R.dimen.touchRadius)
            )

            val defaultPrimaryColor = ContextCompat.getColor(context, R.color.charcoal_control_selected)
            val primaryColor = getColor(R.styleable.RangeSlider_primaryColor, defaultPrimaryColor)

            initialLeftThumbValue =
                getInteger(R.styleable.RangeSlider_initialMinThumbValue, 0)
            initialRightThumbValue =
                getInteger(R.styleable.RangeSlider_initialMaxThumbValue, 100)
            minSliderValue =
                getInteger(R.styleable.RangeSlider_min, minSliderValue)
            maxSliderValue =
                getInteger(R.styleable.RangeSlider_max, maxSliderValue)
            // This is read before the Drawer is built, so the Drawer and the thumbs created below
            // already get the chosen mode.
            isSingleThumb =
                getBoolean(R.styleable.RangeSlider_isSingleThumb, false)

            drawer = Drawer(
                trackThickness = getDimensionPixelSize(
                    R.styleable.RangeSlider_trackThickness,
                    context.resources.getDimensionPixelSize(R.dimen.trackDefaultUnselectedThickness)
                ),
                trackSelectedThickness = getDimensionPixelSize(
                    R.styleable.RangeSlider_trackSelectedThickness,
                    context.resources.getDimensionPixelSize(R.dimen.trackDefaultThickness)
                ),
                trackColor = getColor(
                    R.styleable.RangeSlider_trackColor,
                    ContextCompat.getColor(context, R.color.charcoal_decoration_subtle)
                ),
                trackSelectedColor = primaryColor,
                isSingleThumb = isSingleThumb
            )

            initThumbsAndTrackWithColor(primaryColor)

            recycle()
        }
    }

    /**
     * Builds two new thumb objects, so any position or value the old thumbs held is dropped.
     */
    fun initThumbsAndTrackWithColor(primaryColor: Int) {
        drawer?.trackSelectedColor = primaryColor

        val outlineWidth = context.resources.getDimensionPixelSize(R.dimen.thumb_outline)
        rightThumb = RangeSliderThumb(
            drawable = createStateListDrawableWithNewColor(primaryColor),
            touchSurfaceRadius = touchRadius,
            outlineWidth = outlineWidth
        )

        leftThumb = RangeSliderThumb(
            drawable = createStateListDrawableWithNewColor(primaryColor),
            touchSurfaceRadius = touchRadius,
            outlineWidth = outlineWidth
        )
    }

    private fun createStateListDrawableWithNewColor(primaryColor: Int): StateListDrawable {
        val selectedDrawable = ContextCompat.getDrawable(context, R.drawable.ic_grabber_selected) as LayerDrawable
        val unselectedDrawable = ContextCompat.getDrawable(context, R.drawable.ic_grabber_unselected) as LayerDrawable

        // Only the top layer of each grabber drawable is recoloured; lower layers keep their own
        // colours.
        val selectedShape = selectedDrawable.getDrawable(selectedDrawable.numberOfLayers - 1) as GradientDrawable
        selectedShape.setColor(primaryColor)

        val unselectedShape = unselectedDrawable.getDrawable(unselectedDrawable.numberOfLayers - 1) as GradientDrawable
        unselectedShape.setColor(primaryColor)

        // The first matching state wins, so pressed or selected shows the selected grabber, and
        // the wildcard entry must stay last as the fallback.
        return StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_pressed), selectedDrawable)
            addState(intArrayOf(android.R.attr.state_selected), selectedDrawable)
            addState(StateSet.WILD_CARD, unselectedDrawable)
        }
    }

    /**
     * values must not be empty, since first() and last() throw on an empty list. The list's first
     * and last entries replace any styled min and max and get their first and last flags set. The
     * controller gets the width at call time, which is 0 before layout.
     */
    fun initialize(values: List<RangeSliderDisplayValue>) {
        maxSliderValue = values.last().displayValue
        minSliderValue = values.first().displayValue

        values.last().last = true
        values.first().first = true

        rangeSliderController =
            RangeSliderController(
                listOfValues = values,
                width = width,
                paddingLeft = paddingLeft,
                paddingRight = paddingRight,
                leftThumbWidth = leftThumb.width,
                rightThumbWidth = rightThumb.width,
                isSingleThumb = isSingleThumb
            )

        initThumb(leftThumb)
        initThumb(rightThumb)

        validateThumbDrawPositions()
        rangeSliderChangeListener?.onValueChanged(leftThumb.value, rightThumb.value)
    }

    private fun initThumb(thumb: RangeSliderThumb) {
        // Example with list values 0..100: an initial left value of 150 becomes min(100, 150) =
        // 100, and an initial right value of -20 becomes min(100, -20) = -20, raised to 0. In
        // single-thumb mode the left thumb always goes to the lowest value.
        val min =
            if (isSingleThumb)
                minSliderValue
            else
                min(
                    maxSliderValue,
                    initialLeftThumbValue
                )
                    .coerceAtLeast(minSliderValue)
        val max = min(maxSliderValue, initialRightThumbValue).coerceAtLeast(minSliderValue)

        if (thumb == leftThumb) {
            // When the controller returns null for a value, the thumb keeps its previous position
            // and value.
            rangeSliderController.getLeftThumbPosition(min, thumb.width)?.let { pixel ->
                thumb.position = pixel
                thumb.value = rangeSliderController.getValueFromLeftThumbDrawPosition(thumb)
            }
        } else {
            rangeSliderController.getRightThumbPosition(max)?.let { pixel ->
                thumb.position = if (isSingleThumb) {
                    pixel - (thumb.width / 2)
                } else {
                    pixel
                }
                thumb.value = rangeSliderController.getValueFromRightThumbDrawPosition(thumb)
            }
        }
    }

    /**
     * Runs once after both thumbs are placed: if the left thumb's right edge (position 120 + width
     * 40 = 160) passes the right thumb's position (150), the left thumb moves to the right thumb's
     * value and copies that value.
     */
    private fun validateThumbDrawPositions() {
        val rightThumbLeftSide = leftThumb.position + leftThumb.width
        if (rightThumbLeftSide > rightThumb.position) {
            rangeSliderController.getLeftThumbPosition(rightThumb.value.displayValue, leftThumb.width)
                ?.let { pos ->
                    leftThumb.position = pos
                    leftThumb.value = rightThumb.value
                }
        }
    }

    /**
     * Only stores the values; the thumbs move the next time initialize runs.
     */
    fun setLeftAndRightThumbValues(leftThumbValue: Int, rightThumbValue: Int) {
        this.initialLeftThumbValue = leftThumbValue
        this.initialRightThumbValue = rightThumbValue
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), measureHeight(heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Track width excludes horizontal padding, so the Drawer gets the drawable span and
        // paddingLeft as its start.
        val availableWidth = width - paddingLeft - paddingRight

        drawer?.draw(
            trackWidth = availableWidth,
            height = height,
            paddingLeft = paddingLeft,
            canvas = canvas,
            leftThumb = leftThumb,
            rightThumb = rightThumb
        )
    }

    fun setLeftThumbToMinPosition() {
        setThumbToMinPosition(leftThumb)
    }

    fun setRightThumbToMinPosition() {
        setThumbToMinPosition(rightThumb)
    }

    fun setLeftThumbToMaxPosition() {
        setThumbToMaxPosition(leftThumb)
    }

    fun setRightThumbToMaxPosition() {
        setThumbToMaxPosition(rightThumb)
    }

    /**
     * Example with the first bucket starting at pixel 20 and a 40-pixel thumb: the left thumb goes
     * to -20, a single thumb to 0 and a right thumb to 20.
     */
    private fun setThumbToMinPosition(thumb: RangeSliderThumb) {
        val adjustment =
            rangeSliderController.getFirstValueInBucket(0) - when {
                thumb == leftThumb -> thumb.width
                isSingleThumb -> thumb.width / 2
                else -> 0
            }

        // Position is set before the value lookup because the controller derives the value from
        // the thumb's current draw position.
        thumb.position = adjustment

        val value =
            if (thumb == leftThumb) {
                rangeSliderController.getValueFromLeftThumbDrawPosition(thumb)
            } else {
                rangeSliderController.getValueFromRightThumbDrawPosition(thumb)
            }

        updateThumb(thumb, adjustment, value)
    }

    private fun setThumbToMaxPosition(thumb: RangeSliderThumb) {
        val maxAdjustment =
            if (isSingleThumb) {
                thumb.width / 2
            } else {
                if (thumb == leftThumb) thumb.width else 0
            }

        // Example with a last pixel of 500 and a 40-pixel thumb: the left thumb goes to 460, a
        // single thumb to 480 and a right thumb to 500.
        thumb.position = rangeSliderController.getLastPixel() - maxAdjustment


        val value =
            if (thumb == leftThumb) {
                rangeSliderController.getValueFromLeftThumbDrawPosition(thumb)
            } else {
                rangeSliderController.getValueFromRightThumbDrawPosition(thumb)
            }

        updateThumb(thumb, thumb.position, value)
    }

    private fun updateThumb(thumb: RangeSliderThumb, pixelPosition: Int, displayValue: RangeSliderDisplayValue) {
        thumb.position = pixelPosition
        thumb.value = displayValue
        thumbHasChanged(thumb)
    }

    fun updateRightThumbPosition(value: Int): RangeSliderDisplayValue? =
        updateThumbPosition(rightThumb, value)

    fun updateLeftThumbPosition(value: Int): RangeSliderDisplayValue? =
        updateThumbPosition(leftThumb, value)

    /**
     * Returns null and changes nothing when the controller finds no bucket for value. The returned
     * entry is the bucket's value even if overlap correction in thumbHasChanged then gives the
     * thumb the other thumb's value.
     */
    private fun updateThumbPosition(thumb: RangeSliderThumb, value: Int): RangeSliderDisplayValue? =
        rangeSliderController.getIndexOfBucketWhereValueIsLocated(value)?.let { bucketIndex ->
            val selectedInitialValue = rangeSliderController.listOfValues[bucketIndex]
            thumb.value = selectedInitialValue
            // Shifts the bucket's first pixel by the same edge offsets that setThumbToMinPosition
            // uses.
            val adjustedValue = rangeSliderController.getFirstValueInBucket(bucketIndex).let { unadjustedValue ->
                when {
                    thumb == leftThumb -> (unadjustedValue - leftThumb.width)
                    isSingleThumb -> unadjustedValue - (leftThumb.width / 2)
                    else -> unadjustedValue
                }
            }
            thumb.position = adjustedValue
            thumbHasChanged(thumb)
            selectedInitialValue
        }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                when {
                    // The right thumb is tested first, so a touch inside both touch radii grabs
                    // the right thumb.
                    rightThumb.isInsideRadius(event, height / 2) -> {
                        initNewMoveEvent(rightThumb, event)
                    }
                    leftThumb.isInsideRadius(event, height / 2) -> {
                        initNewMoveEvent(leftThumb, event)
                    }
                    else -> {
                        // do nothing
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                emptyMoveEvent()
            }
            MotionEvent.ACTION_MOVE -> moveEvent?.let { moveEvent ->
                val delta = event.x.toInt() - moveEvent.offset
                val drawPosition =
                    if (moveEvent.thumb == rightThumb)
                        getRightThumbDrawPosition(delta)
                    else
                        getLeftThumbDrawPosition(delta)

                moveEvent.updateDrawPosition(drawPosition)

                val displayValue =
                    if (moveEvent.thumb == leftThumb)
                        rangeSliderController.getValueFromLeftThumbDrawPosition(moveEvent.thumb)
                    else
                        rangeSliderController.getValueFromRightThumbDrawPosition(moveEvent.thumb)

                // A tick plays only when the new value differs from the thumb's current value, so
                // dragging inside one value stays silent.
                performHaptic(moveEvent, displayValue)

                moveEvent.updateValue(displayValue)
            }
            else -> {
                // do nothing
            }
        }
        // Any event during an active drag, including the ACTION_DOWN that started it, is consumed
        // here. A down outside both thumbs returns false, so Android sends no further events of
        // that gesture to this view.
        moveEvent?.let {
            requestFocus()
            thumbHasChanged(it.thumb)
            return true
        }
        return false
    }

    private fun thumbHasChanged(updatedThumb: RangeSliderThumb) {
        // Overlap is corrected before redraw and notification so the listener never sees thumbs
        // that cross.
        keepThumbsFromOverlapping(updatedThumb)
        invalidate()
        rangeSliderChangeListener?.onValueChanged(leftThumb.value, rightThumb.value)
    }

    private fun performHaptic(it: MoveEvent, displayValue: RangeSliderDisplayValue) {
        if (it.thumb.value != displayValue) {
            performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
        }
    }

    private fun emptyMoveEvent() {
        moveEvent?.thumb?.apply {
            // An empty state set makes the state list fall back to its wildcard, so the released
            // thumb shows the unselected grabber.
            drawable.setState(intArrayOf())
        }
        moveEvent = null
        rangeSliderChangeListener?.onStoppedSeeking()
        invalidate()
    }

    override fun onSaveInstanceState(): Parcelable {
        val bundle = Bundle()
        bundle.putParcelable("superState", super.onSaveInstanceState())
        // A value is written only if that thumb has one, so state saved before initialize holds
        // only the super state.
        if (rightThumb.isValueInitialized) {
            bundle.putInt("rightThumbValue", rightThumb.value.displayValue)
        }
        if (leftThumb.isValueInitialized) {
            bundle.putInt("leftThumbValue", leftThumb.value.displayValue)
        }
        return bundle
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        var parcelableState = state
        if (state is Bundle) {
            // Bundle.getInt returns 0 for a missing key, so a thumb saved without a value restores
            // as 0, later clamped by initThumb.
            initialLeftThumbValue = state.getInt("leftThumbValue")
            initialRightThumbValue = state.getInt("rightThumbValue")

            parcelableState = state.getParcelable("superState")
        }
        super.onRestoreInstanceState(parcelableState)
    }

    private fun getLeftThumbDrawPosition(newDrawPosition: Int): Int {
        // Upper bound for the left thumb. Example: width 400, paddingRight 16 and two 40-pixel
        // thumbs give 304.
        val lastPossible = width - paddingRight - (rightThumb.width + leftThumb.width)

        return newDrawPosition.clamp(0, lastPossible)
    }

    private fun getRightThumbDrawPosition(newDrawPosition: Int): Int {
        val lastPossible = width - paddingRight - rightThumb.width

        return when {
            // In two-thumb mode the lower bound is the left thumb's width, the smallest position
            // that still leaves the left thumb room on its left.
            isSingleThumb -> newDrawPosition.clamp(0, lastPossible)
            else -> newDrawPosition.clamp(leftThumb.width, lastPossible)
        }
    }

    private fun initNewMoveEvent(thumb: RangeSliderThumb, event: MotionEvent) {
        if (moveEvent != null) {
            emptyMoveEvent()
        }
        moveEvent = MoveEvent(thumb, thumb.calculateClickOffset(event))
        thumb.drawable.setState(
            intArrayOf(
                android.R.attr.state_pressed,
                android.R.attr.state_selected
            )
        )
        // Stops a scrolling parent from taking over the gesture while a thumb is dragged.
        parent.requestDisallowInterceptTouchEvent(true)
        rangeSliderChangeListener?.onStartedSeeking()
    }

    fun getDisplayValueFromPixelPosition(posX: Int): RangeSliderDisplayValue? {
        return if (::rangeSliderController.isInitialized) {
            rangeSliderController.getDisplayValueFromPixelPosition(posX)
        } else null
    }

    private fun keepThumbsFromOverlapping(it: RangeSliderThumb) {
        if (isSingleThumb) return

        if (it == rightThumb) {
            // Example: left at 100 with width 40 and an outline of 2 gives a limit of 142, so a
            // right thumb dragged to 130 is set to 142 and takes the left thumb's value.
            if (rightThumb.position <= leftThumb.position + leftThumb.width + rightThumb.outlineWidth) {
                rightThumb.position = leftThumb.position + leftThumb.width + rightThumb.outlineWidth
                rightThumb.value = leftThumb.value
            }
        } else if (it == leftThumb) {
            // Example: right at 300 with width 40 and an outline of 2 gives a limit of 258, so a
            // left thumb dragged to 270 is set to 258 and takes the right thumb's value.
            if (leftThumb.position > rightThumb.position - rightThumb.width - rightThumb.outlineWidth) {
                leftThumb.position = rightThumb.position - rightThumb.width - rightThumb.outlineWidth
                leftThumb.value = rightThumb.value
            }
        }
    }

    @SuppressLint("SwitchIntDef")
    private fun measureHeight(measureSpec: Int): Int {
        val desired = maxOf(2 * touchRadius, leftThumb.drawable.intrinsicHeight, rightThumb.drawable.intrinsicHeight)
        val specSize = MeasureSpec.getSize(measureSpec)
        // Only an EXACTLY spec is obeyed; AT_MOST and UNSPECIFIED both get the desired height,
        // even if it is larger than the AT_MOST size.
        return when (MeasureSpec.getMode(measureSpec)) {
            MeasureSpec.EXACTLY -> specSize
            else -> desired
        }
    }
}
