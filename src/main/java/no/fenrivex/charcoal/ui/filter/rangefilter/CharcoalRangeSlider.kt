/*
 * Combines a two-thumb slider, two editable number fields and two end labels into one compound
 * view, and keeps them in sync in both directions. The constructor inflates the layout, reads XML
 * attributes and builds a locale-aware DecimalFormat. The real setup waits for the first global
 * layout in which the view is visible and has a width, and it needs the steps from
 * setRangeSliderSteps by then. After that, typing in a field moves its thumb and dragging rewrites
 * both fields. Each direction detaches the other direction's listeners while it runs, and every
 * change goes to changeListener with a flag for whether left ≤ right.
 */
package no.fenrivex.charcoal.ui.filter.rangefilter

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.charcoal.R
import no.fenrivex.charcoal.extensions.getTextWidth
import no.fenrivex.charcoal.hideKeyboard
import no.fenrivex.charcoal.showKeyboard
import no.fenrivex.charcoal.ui.filter.rangefilter.rangeslider.RangeSlider
import no.fenrivex.charcoal.ui.filter.rangefilter.rangeslider.RangeSliderDisplayValue
import no.fenrivex.formatting.LocalisationUtils

class CharcoalRangeSlider @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(
    context, attrs, defStyleAttr
) {
    private lateinit var decimalFormat: DecimalFormat
    private lateinit var typefaceLite: Typeface
    private lateinit var typefaceBold: Typeface

    /**
     * After initFormatPattern this holds the suffix with one leading space, or is empty. Its
     * length keeps the cursor in front of the suffix, and setEditText strips it to place the
     * selection.
     */
    private var editTextSuffix: String = ""

    /**
     * When false, numbers are shown through toString with no grouping and no suffix, but the
     * fields are still parsed with decimalFormat.
     */
    var shouldFormat = true
    var showBelowLabel = false
    var showAboveLabel = false

    var aboveLabel = ""
    var belowLabel = ""

    /**
     * Fired on first layout, on each parsable text edit, on each slider move and on each
     * visibility change, always with the left value first.
     */
    var changeListener: ((
        minInputValue: RangeSliderDisplayValue,
        maxInputValue: RangeSliderDisplayValue,
        isValid: Boolean
    ) -> Unit)? = null

    /**
     * Must be set through setRangeSliderSteps before the first qualifying layout; onGlobalLayout
     * reads it, and reading it unset throws.
     */
    private lateinit var rangeSliderSteps: List<RangeSliderDisplayValue>

    private val rangeSlider: RangeSlider
    private val leftEndText: TextView
    private val rightEndText: TextView
    private val editLeftThumb: CharcoalEditText
    private val editRightThumb: CharcoalEditText

    /**
     * Set from the XML attributes, with defaults 0 and 100, unless setInitialThumbValues replaces
     * them.
     */
    private lateinit var initialLeftThumbValue: RangeSliderDisplayValue
    private lateinit var initialRightThumbValue: RangeSliderDisplayValue

    /**
     * Kept as fields so rangeSliderChangedCallback can remove and re-add exactly these watchers.
     */
    private lateinit var leftThumbTextChangedListener: EditTextChangedListener
    private lateinit var rightThumbTextChangedListener: EditTextChangedListener

    init {
        inflate(context, R.layout.charcoal_range_slider, this)
        clipChildren = false

        rangeSlider = findViewById(R.id.rangeSlider)
        leftEndText = findViewById(R.id.leftEndText)
        rightEndText = findViewById(R.id.rightEndText)
        editLeftThumb = findViewById(R.id.editLeftThumb)
        editRightThumb = findViewById(R.id.editRightThumb)
        initValuesFromStylable(context, attrs)
        // Must follow initValuesFromStylable, because it wraps the suffix that was read from XML.
        initFormatPattern()

        aboveLabel = context.getString(R.string.above)
        belowLabel = context.getString(R.string.below)

        // Only values are passed here; pinning them to the ends happens in onGlobalLayout, once
        // the steps and the width are known.
        rangeSlider.setLeftAndRightThumbValues(
            initialLeftThumbValue.displayValue, initialRightThumbValue.displayValue
        )
    }

    private fun initValuesFromStylable(context: Context, attrs: AttributeSet?) {
        val typedAttributes = context.obtainStyledAttributes(attrs, R.styleable.RangeSlider, 0, 0)

        editTextSuffix = typedAttributes.getString(R.styleable.RangeSlider_suffix) ?: ""
        showAboveLabel = typedAttributes.getBoolean(R.styleable.RangeSlider_showAboveLabel, false)
        showBelowLabel = typedAttributes.getBoolean(R.styleable.RangeSlider_showBelowLabel, false)

        val minInitialValueInt = typedAttributes.getInteger(R.styleable.RangeSlider_initialMinThumbValue, 0)
        initialLeftThumbValue = RangeSliderDisplayValue(minInitialValueInt)

        val maxInitialValueInt = typedAttributes.getInteger(R.styleable.RangeSlider_initialMaxThumbValue, 100)
        initialRightThumbValue = RangeSliderDisplayValue(maxInitialValueInt)

        typedAttributes.recycle()
    }

    /**
     * With suffix "kr" and a comma grouping separator, 1500000 becomes "1,500,000 kr".
     */
    private fun formatNumber(number: Number): String {
        return if (shouldFormat) {
            decimalFormat.format(number)
        } else {
            number.toString()
        }
    }

    private fun initFormatPattern() {
        // Adds exactly one leading space, so callers must hand in the bare suffix; setSuffix(null)
        // strips the space first, which leaves the suffix unchanged after this re-adds it.
        editTextSuffix = if (editTextSuffix.isNotEmpty()) {
            " $editTextSuffix"
        } else {
            ""
        }
        // Dots are quoted so the suffix is taken literally by the pattern
        val safeSuffix = editTextSuffix.replace(".", "'.'")
        // Groups digits in threes with no fraction digits and appends the suffix; parsing of the
        // fields uses this same pattern.
        val formattedPattern = "#,###$safeSuffix;#,###$safeSuffix"
        // The grouping separator comes from this locale, so both the displayed text and the
        // parsing depend on it.
        val decimalFormatSymbols = DecimalFormatSymbols(LocalisationUtils.getLocale())
        decimalFormat = DecimalFormat(formattedPattern, decimalFormatSymbols)
    }

    fun setRangeSliderSteps(steps: List<Int>) {
        // showBelowLabel and showAboveLabel are read now, so changing them after this call does
        // not change the list.
        rangeSliderSteps = steps.getValuesForSlider(showBelowLabel, showAboveLabel)
    }

    /**
     * Only the format is rebuilt here; text already in the fields keeps its old suffix until
     * setEditText runs again.
     */
    fun setSuffix(suffix: String?) {
        if (suffix != null) {
            editTextSuffix = suffix
        } else {
            editTextSuffix = editTextSuffix.removePrefix(" ")
        }
        initFormatPattern()
    }

    /**
     * The thumbs move at once, but the label, field and end-pinning setup uses these values only
     * if this is called before the first qualifying layout.
     */
    fun setInitialThumbValues(leftThumbValue: RangeSliderDisplayValue, rightThumbValue: RangeSliderDisplayValue) {
        initialLeftThumbValue = leftThumbValue
        initialRightThumbValue = rightThumbValue
        rangeSlider.setLeftAndRightThumbValues(leftThumbValue.displayValue, rightThumbValue.displayValue)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself before doing any work, so the setup below runs
                    // once, on the first layout where the view is visible with a non-zero width.
                    if (visibility == VISIBLE && measuredWidth > 0) {
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                        rangeSlider.initialize(rangeSliderSteps)
                        showOrHideTextLabel(leftEndText, initialLeftThumbValue)
                        showOrHideTextLabel(rightEndText, initialRightThumbValue)
                        // Values flagged first or last are placed at the slider ends explicitly,
                        // beyond the plain value set in the constructor.
                        if (initialLeftThumbValue.isFirst()) rangeSlider.setLeftThumbToMinPosition()
                        if (initialRightThumbValue.isFirst()) rangeSlider.setRightThumbToMinPosition()
                        if (initialLeftThumbValue.isLast()) rangeSlider.setLeftThumbToMaxPosition()
                        if (initialRightThumbValue.isLast()) rangeSlider.setRightThumbToMaxPosition()
                        setTextOnDots()
                        setEditText(editLeftThumb, initialLeftThumbValue.displayValue)
                        setEditText(editRightThumb, initialRightThumbValue.displayValue)

                        // Attached only after the initial setEditText calls, so that writing the
                        // starting text does not fire the edit callbacks.
                        initListeners()

                        // Validity here comes from the initial values, not from parsing the
                        // fields.
                        val isLeftLessOrEqualToRight: Boolean =
                            initialLeftThumbValue.displayValue <= initialRightThumbValue.displayValue
                        changeListener?.invoke(
                            initialLeftThumbValue, initialRightThumbValue, isLeftLessOrEqualToRight
                        )
                    }
                }
            }
        )
    }

    private fun setTextOnDots() {
        // Any of the markers may be missing from the layout, hence the nullable lookup.
        findViewById<TextView?>(R.id.markerOneContainer)?.setDisplayValueOnTextView()
        findViewById<TextView?>(R.id.markerTwoContainer)?.setDisplayValueOnTextView()
        findViewById<TextView?>(R.id.markerThreeContainer)?.setDisplayValueOnTextView()
    }

    private fun TextView.setDisplayValueOnTextView() {
        // The marker shows the slider value under its horizontal center; if the slider returns no
        // value for that pixel, the text is left as it is.
        val textViewAnchorInPixels = getRelativePositionOfView(this)
        val valuePair = rangeSlider.getDisplayValueFromPixelPosition(textViewAnchorInPixels)
        if (valuePair != null) {
            this.text = formatNumber(valuePair.displayValue)
        }
    }

    private fun initListeners() {
        // If either font fails to load, the method returns here, and none of the field, focus or
        // slider listeners below are attached.
        typefaceLite = ResourcesCompat.getFont(context, no.fenrivex.dna.R.font.font_light) ?: return
        typefaceBold = ResourcesCompat.getFont(context, no.fenrivex.dna.R.font.font_bold) ?: return

        // Keep the cursor in front of the suffix
        editLeftThumb.setOnSelectionChangedListener { start ->
            val maxPosition = (editLeftThumb.length() - editTextSuffix.length).coerceAtLeast(0)
            if (start > maxPosition) {
                editLeftThumb.setSelection(maxPosition)
            }
        }
        editRightThumb.setOnSelectionChangedListener { start ->
            val maxPosition = (editRightThumb.length() - editTextSuffix.length).coerceAtLeast(0)
            if (start > maxPosition) {
                editRightThumb.setSelection(maxPosition)
            }
        }

        // On focus, the field and its end label turn bold, the other field resets to the normal
        // tint, and this field turns critical if the pair is invalid.
        editLeftThumb.setOnFocusChangeListener { focusedView, hasFocus ->
            val typeface = if (hasFocus) typefaceBold else typefaceLite
            updateTypeface(editLeftThumb, leftEndText, typeface)
            setValidationColor(hasFocus, editLeftThumb, editRightThumb)

            if (hasFocus) {
                focusedView.showKeyboard()
            } else {
                focusedView.hideKeyboard()
            }
        }

        editRightThumb.setOnFocusChangeListener { focusedView, hasFocus ->
            val typeface = if (hasFocus) typefaceBold else typefaceLite
            updateTypeface(editRightThumb, rightEndText, typeface)
            setValidationColor(hasFocus, editRightThumb, editLeftThumb)

            if (hasFocus) {
                focusedView.showKeyboard()
            } else {
                focusedView.hideKeyboard()
            }
        }

        // Each field has its own callback; both parse both fields, because validity depends on the
        // pair.
        leftThumbTextChangedListener = EditTextChangedListener(
            view = editLeftThumb,
            callback = ::editTextChangedLeftThumbCallback
        )

        rightThumbTextChangedListener = EditTextChangedListener(
            view = editRightThumb,
            callback = ::editTextChangedRightThumbCallback
        )

        editLeftThumb.addTextChangedListener(leftThumbTextChangedListener)
        editRightThumb.addTextChangedListener(rightThumbTextChangedListener)

        rangeSlider.setRangeSliderChangeListener(
            createRangeSliderChangeListener(::rangeSliderChangedCallback)
        )
    }

    private fun setValidationColor(hasFocus: Boolean, primaryTextField: EditText, secondaryTextField: EditText) {
        // The other field is always reset, so at most the focused field shows the critical color.
        secondaryTextField.setTextColor(ViewUtil.getColorCompat(this, R.color.charcoal_edit_text_tint))

        if (hasFocus && !inputIsValid()) {
            primaryTextField.setTextColor(ViewUtil.getColorCompat(this, R.color.charcoal_critical))
        } else {
            primaryTextField.setTextColor(ViewUtil.getColorCompat(this, R.color.charcoal_edit_text_tint))
        }
    }

    private fun updateTypeface(editTextView: EditText, labelView: TextView, typeface: Typeface) {
        editTextView.typeface = typeface
        labelView.typeface = typeface
    }

    /**
     * Returns the view's center x relative to the slider's left edge on screen. For example, a
     * view at x 300 with width 40 and a slider at x 100 gives 220.
     */
    private fun getRelativePositionOfView(view: View): Int {
        val viewLocation = IntArray(2)
        val sliderLocation = IntArray(2)

        view.getLocationOnScreen(viewLocation)
        rangeSlider.getLocationOnScreen(sliderLocation)

        val centerX = viewLocation.first() + view.width / 2

        return centerX - sliderLocation.first()
    }

    /**
     * The first and last steps are duplicated at the ends when their labels are enabled. For
     * example, [0, 100, 200] with both flags becomes [0, 0, 100, 200, 200].
     */
    private fun List<Int>.getValuesForSlider(
        showBelowLabel: Boolean,
        showAboveLabel: Boolean
    ): List<RangeSliderDisplayValue> {
        val values = this.map { RangeSliderDisplayValue(it) }.toMutableList()

        if (showBelowLabel) {
            values.add(
                0,
                RangeSliderDisplayValue(this.first())
            )
        }
        if (showAboveLabel) {
            values.add(RangeSliderDisplayValue(this.last()))
        }

        return values
    }

    private fun editTextChangedLeftThumbCallback() {
        // The slider listener is cleared so that moving the thumb here does not rewrite the fields
        // through rangeSliderChangedCallback. It is restored at the end even when parsing fails.
        rangeSlider.setRangeSliderChangeListener(callback = null)

        val inputPair = getLeftAndRightEditTextAsInt()
        // If either field does not parse, nothing is updated or reported.
        inputPair?.let { (leftInputValue: Int, rightInputValue: Int) ->
            setEditText(editLeftThumb, leftInputValue)

            val leftThumbSnappedValue = rangeSlider.updateLeftThumbPosition(leftInputValue)
            if (leftThumbSnappedValue != null) {
                // The label uses the snapped slider value but the typed input. With a last step of
                // 500 and the above label enabled, typing 600 hides the label, while typing 500
                // shows it.
                showOrHideTextLabel(leftEndText, leftThumbSnappedValue, leftInputValue)
            }

            val isValid = inputIsValid()
            setEditTextValidationColor(editLeftThumb, isValid)

            changeListener?.invoke(
                RangeSliderDisplayValue(leftInputValue),
                RangeSliderDisplayValue(rightInputValue),
                isValid
            )
        }

        rangeSlider.setRangeSliderChangeListener(
            createRangeSliderChangeListener(::rangeSliderChangedCallback)
        )
    }

    private fun editTextChangedRightThumbCallback() {
        rangeSlider.setRangeSliderChangeListener(callback = null)

        val editLeftAndRight = getLeftAndRightEditTextAsInt()
        editLeftAndRight?.let { (leftInputValue: Int, rightInputValue: Int) ->
            setEditText(editRightThumb, rightInputValue)

            // This is the same sequence as for the left thumb, applied to the right field, thumb
            // and end label.
            val rightThumbSnappedValue = rangeSlider.updateRightThumbPosition(rightInputValue)
            if (rightThumbSnappedValue != null) {
                showOrHideTextLabel(rightEndText, rightThumbSnappedValue, rightInputValue)
            }

            val isValid = inputIsValid()
            setEditTextValidationColor(editRightThumb, isValid)
            changeListener?.invoke(
                RangeSliderDisplayValue(leftInputValue),
                RangeSliderDisplayValue(rightInputValue),
                isValid
            )
        }

        rangeSlider.setRangeSliderChangeListener(
            createRangeSliderChangeListener(::rangeSliderChangedCallback)
        )
    }

    private fun setEditTextValidationColor(editText: EditText, isValid: Boolean) {
        if (isValid) {
            editText.setTextColor(ViewUtil.getColorCompat(this, R.color.charcoal_edit_text_tint))
        } else {
            editText.setTextColor(ViewUtil.getColorCompat(this, R.color.charcoal_critical))
        }
    }

    /**
     * Returns false when either field fails to parse, so text that is not a number counts as
     * invalid.
     */
    private fun inputIsValid(): Boolean {
        return getLeftAndRightEditTextAsInt()?.let { (leftInputValue: Int, rightInputValue: Int) ->
            leftInputValue <= rightInputValue
        } ?: false
    }

    /**
     * A missing number makes parse throw or return null, which the !! turns into an exception; any
     * exception gives null. The toInt call truncates the parsed Long or Double.
     */
    private fun getLeftAndRightEditTextAsInt(): Pair<Int, Int>? {
        return try {
            val leftValue = decimalFormat.parse(editLeftThumb.text.toString())!!.toInt()
            val rightValue = decimalFormat.parse(editRightThumb.text.toString())!!.toInt()
            leftValue to rightValue
        } catch (e: Throwable) {
            null
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)

        // The current field values are reported on any visibility change of this view or an
        // ancestor, including becoming hidden.
        getLeftAndRightEditTextAsInt()?.let { (leftInputValue: Int, rightInputValue: Int) ->
            val isValid = inputIsValid()
            changeListener?.invoke(
                RangeSliderDisplayValue(leftInputValue),
                RangeSliderDisplayValue(rightInputValue),
                isValid
            )
        }
    }

    private fun setEditText(editText: EditText, newNumberAsInt: Int) {
        val formattedNumber = formatNumber(newNumberAsInt)
        editText.setText(SpannableStringBuilder(formattedNumber))
        // Puts the cursor before the suffix: "1,500 kr" minus " kr" gives position 5. When
        // shouldFormat is false there is no suffix, so the cursor goes to the end.
        editText.setSelection(formattedNumber.removeSuffix(editTextSuffix).length)
        adjustTextSize(editText)
    }

    private fun rangeSliderChangedCallback(
        minSelectedValue: RangeSliderDisplayValue,
        maxSelectedValue: RangeSliderDisplayValue
    ) {
        // The watchers are detached so that setEditText below does not feed the slider's own
        // values back into it through the edit callbacks; they are re-attached at the end.
        editLeftThumb.removeTextChangedListener(leftThumbTextChangedListener)
        editRightThumb.removeTextChangedListener(rightThumbTextChangedListener)

        showOrHideTextLabel(leftEndText, minSelectedValue)
        showOrHideTextLabel(rightEndText, maxSelectedValue)

        setEditText(editLeftThumb, minSelectedValue.displayValue)
        setEditText(editRightThumb, maxSelectedValue.displayValue)

        changeListener?.invoke(minSelectedValue, maxSelectedValue, inputIsValid())

        editLeftThumb.addTextChangedListener(leftThumbTextChangedListener)
        editRightThumb.addTextChangedListener(rightThumbTextChangedListener)
    }

    private fun adjustTextSize(editText: EditText) {
        // Requires the layoutParams to be MarginLayoutParams, or the cast throws.
        val marginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
        val horizontalMargin = marginLayoutParams.marginStart + marginLayoutParams.marginEnd
        val horizontalPadding = paddingStart + paddingEnd
        // This is half the inner width minus the separator. A width of 1000, margins of 32, no
        // padding and a 20 px separator give (968 / 2) − 20 = 464 px.
        val maxWidthForSingleEditText = ((measuredWidth - horizontalMargin - horizontalPadding) / 2) - findViewById<TextView>(R.id.editTextSeparator).width
        val defaultTextSize = resources.getDimension(R.dimen.rangeSliderEditTextDefaultFontSize)

        // The text is switched to the small size only when, measured at the default size, it would
        // overflow; otherwise the default size is restored.
        if (editText.getTextWidth(defaultTextSize) > maxWidthForSingleEditText) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.rangeSliderEditTextSmallFontSize))
        } else {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize)
        }
    }

    private fun showOrHideTextLabel(
        labelView: TextView,
        sliderValue: RangeSliderDisplayValue,
        inputValue: Int = sliderValue.displayValue
    ) {
        // The branches are checked in order, so a value that is both first and last shows the
        // below label when it is enabled.
        when {
            sliderValue.isFirst() && showBelowLabel -> {
                labelView.visibility = VISIBLE
                labelView.text = belowLabel
            }

            sliderValue.isLast() && showAboveLabel -> {
                labelView.visibility = if (inputValue > sliderValue.displayValue) INVISIBLE else VISIBLE
                labelView.text = aboveLabel
            }

            else -> labelView.visibility = INVISIBLE
        }
    }

    /**
     * The wrapper detaches itself while the callback runs, so thumb changes made inside the
     * callback cannot re-enter it. Afterwards it re-attaches this same object.
     */
    private fun createRangeSliderChangeListener(
        callback: (minSelectedValue: RangeSliderDisplayValue, maxSelectedValue: RangeSliderDisplayValue) -> Unit
    ) = object : RangeSlider.RangeSliderChangeListener {
        override fun onValueChanged(
            minThumbValue: RangeSliderDisplayValue,
            maxThumbValue: RangeSliderDisplayValue
        ) {
            rangeSlider.setRangeSliderChangeListener(callback = null)
            callback(minThumbValue, maxThumbValue)
            rangeSlider.setRangeSliderChangeListener(callback = this)
        }

        override fun onStartedSeeking() {}
        override fun onStoppedSeeking() {}
    }
}
