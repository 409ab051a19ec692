package no.fenrivex.charcoal.ui.filter.stepper

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Steps a whole number up and down between minIndex and maxIndex with a minus and a plus button,
 * showing the value as its label.
 */
class Stepper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private var lowest: Int = 0
    private var highest: Int = Int.MAX_VALUE

    val minIndex: Int
        get() = lowest
    private var value: Int = 0
    private var labelGenerator: (Int) -> String = { it.toString() }
    private var onValueChanged: ((Int) -> Unit)? = null

    private val minusButton = Button(context).apply { text = "−" }
    private val label = TextView(context).apply { gravity = Gravity.CENTER }
    private val plusButton = Button(context).apply { text = "+" }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(minusButton)
        addView(label, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(plusButton)
        minusButton.setOnClickListener { changeTo(value - 1) }
        plusButton.setOnClickListener { changeTo(value + 1) }
        updateViews()
    }

    fun setMinIndex(min: Int) {
        lowest = min
        value = value.coerceAtLeast(min)
        updateViews()
    }

    fun setMaxIndex(max: Int) {
        highest = max
        value = value.coerceAtMost(max)
        updateViews()
    }

    fun onGenerateLabel(generator: (Int) -> String) {
        labelGenerator = generator
        updateViews()
    }

    fun setOnValueChanged(listener: (Int) -> Unit) {
        onValueChanged = listener
    }

    /**
     * Shows the value without reporting it as a change.
     */
    fun setInitialValue(initial: Int) {
        value = initial.coerceIn(lowest, highest)
        updateViews()
    }

    private fun changeTo(newValue: Int) {
        if (newValue !in lowest..highest || newValue == value) return
        value = newValue
        updateViews()
        onValueChanged?.invoke(value)
    }

    private fun updateViews() {
        label.text = labelGenerator(value)
        minusButton.isEnabled = value > lowest
        plusButton.isEnabled = value < highest
    }
}
