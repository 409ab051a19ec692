package no.fenrivex.charcoal.ui.filter.rangefilter

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import no.fenrivex.charcoal.R
import no.fenrivex.charcoal.ui.filter.rangefilter.rangeslider.RangeSlider
import no.fenrivex.charcoal.ui.filter.rangefilter.rangeslider.RangeSliderDisplayValue

/**
 * A slider with one thumb over fixed steps, e.g. the radius of a map search. It reports the value
 * under the thumb as it moves.
 */
class CharcoalSingleThumbSlider @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val rangeSlider: RangeSlider
    private val titleView: TextView
    private val valueView: TextView
    private var steps: List<Int> = emptyList()
    private var initialValue: Int? = null
    private var valueFormatter: (Int) -> String = { it.toString() }
    private var changeListener: ((Int) -> Unit)? = null
    private var initialized = false

    init {
        inflate(context, R.layout.charcoal_single_thumb_slider, this)
        rangeSlider = findViewById(R.id.rangeSlider)
        // each slider's inner slider has this one id, so a page of several would restore one value into all; the thumb starts where setInitialThumbValues puts it
        rangeSlider.isSaveEnabled = false
        titleView = findViewById(R.id.singleThumbSliderTitle)
        valueView = findViewById(R.id.singleThumbSliderValue)
        rangeSlider.setRangeSliderChangeListener(object : RangeSlider.RangeSliderChangeListener {
            override fun onValueChanged(minThumbValue: RangeSliderDisplayValue, maxThumbValue: RangeSliderDisplayValue) {
                // initialize() reports the thumb snapped to its step: the value given stands until the thumb moves
                val value = if (initialized) maxThumbValue.displayValue else initialValue ?: maxThumbValue.displayValue
                rangeSlider.contentDescription = valueFormatter(value)
                updateTitle(value)
                changeListener?.invoke(value)
            }

            override fun onStartedSeeking() = Unit

            override fun onStoppedSeeking() = Unit
        })
    }

    fun setRangeSliderSteps(steps: List<Int>) {
        this.steps = steps
        initializeSlider()
    }

    fun setInitialThumbValues(value: Int) {
        initialValue = value
        initializeSlider()
    }

    fun setValueFormatter(formatter: (Int) -> String) {
        valueFormatter = formatter
    }

    fun setChangeListener(listener: (Int) -> Unit) {
        changeListener = listener
    }

    fun setTitleResource(@StringRes titleResource: Int) {
        titleView.setText(titleResource)
    }

    /** Shows [value] beside the title, in the slider's format. */
    fun updateTitle(value: Int) {
        valueView.text = valueFormatter(value)
    }

    fun updatePrimaryColor(@ColorInt color: Int) {
        rangeSlider.initThumbsAndTrackWithColor(color)
        rangeSlider.invalidate()
    }

    /** Moves the thumb to the step holding [value]; the change listener hears of it. A slider not yet set up has no thumb to move. */
    fun updateSlider(value: Int) {
        if (initialized) rangeSlider.updateRightThumbPosition(value)
    }

    /**
     * The slider works in pixels, so it is set up once it has been laid out.
     */
    private fun initializeSlider() {
        if (steps.isEmpty()) return
        rangeSlider.setLeftAndRightThumbValues(steps.first(), initialValue ?: steps.first())
        rangeSlider.post {
            if (rangeSlider.width > 0) {
                rangeSlider.initialize(steps.map { RangeSliderDisplayValue(it) })
                initialized = true
            }
        }
    }
}
