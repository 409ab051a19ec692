/*
 * A single-line button that implements Checkable. It flips its checked state on each click and
 * exposes it as state_checked, so a stateful background can change color.
 */
package no.fenrivex.charcoal.ui.filter.inline

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable

import androidx.appcompat.widget.AppCompatButton

class PillSegment @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr), Checkable {
    private var checked = false

    private val checkedState = intArrayOf(android.R.attr.state_checked)

    var onCheckedChangedListener: ((Boolean) -> Unit)? = null

    init {
        setSingleLine()
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is reserved for state_checked, because mergeDrawableStates needs room for
        // it.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (checked) {
            mergeDrawableStates(drawableState, checkedState)
        }
        return drawableState
    }

    override fun isChecked(): Boolean = checked

    override fun setChecked(newState: Boolean) {
        if (newState != checked) {
            checked = newState
            // Only a real change notifies and refreshes, so setting the same value twice fires the
            // listener once.
            onCheckedChangedListener?.invoke(newState)
            refreshDrawableState()
        }
    }

    override fun toggle() {
        isChecked = !checked
    }

    override fun performClick(): Boolean {
        // Toggling before super.performClick lets click listeners see the new state.
        toggle()
        return super.performClick()
    }
}
