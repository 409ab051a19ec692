package no.fenrivex.charcoal.ui.filter.marketfilter

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import no.fenrivex.charcoal.R

/**
 * The market picker's button: each tap toggles it open or closed, shown by the chevron, and
 * reports the new state.
 */
class CharcoalToggleButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatButton(context, attrs) {

    private var toggleState = ToggleState.UNSET
    private var listener: ((ToggleState) -> Unit)? = null

    init {
        setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.charcoal_chevron_right, 0)
        setOnClickListener {
            setState(if (toggleState == ToggleState.OPEN) ToggleState.CLOSED else ToggleState.OPEN)
        }
    }

    fun setOnToggleStateChangedListener(listener: (ToggleState) -> Unit) {
        this.listener = listener
    }

    fun setButtonText(title: String) {
        text = title
    }

    /**
     * Back to closed without telling the listener; a non-null title replaces the text.
     */
    fun resetButtonState(title: String? = null) {
        title?.let { text = it }
        toggleState = ToggleState.UNSET
        updateChevron()
    }

    private fun setState(state: ToggleState) {
        toggleState = state
        updateChevron()
        listener?.invoke(state)
    }

    private fun updateChevron() {
        isSelected = toggleState == ToggleState.OPEN
    }
}
