/*
 * Material text input layout with no error icon, a box stroke colour list from the app's
 * resources, and a floating hint appearance applied on each attach. When helper text, error text
 * or the counter goes from disabled to enabled, the superclass first creates its text view. That
 * view is then found by its Material id and given a small top padding. Enabling an already enabled
 * part, or disabling one, leaves padding as it is.
 */
package no.fenrivex.legacytext.text

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputLayout
import no.fenrivex.dna.R

/**
 * TextInputLayout that sets up the app's styles and icons
 */
class FinnTextInputLayout(context: Context, attributeSet: AttributeSet? = null) : TextInputLayout(context, attributeSet) {

    init {
        errorIconDrawable = null
        // If the colour list cannot be resolved, the default stroke colours stay.
        ContextCompat.getColorStateList(context, R.color.finn_text_input_layout_color_state)?.let {
            setBoxStrokeColorStateList(it)
        }
    }

    override fun onAttachedToWindow() {
        setHintTextAppearance(R.style.FloatingHintText)
        // Moves the cursor to the end of any existing text. Without an edit text the safe call
        // skips this, and the elvis fallback of 0 is never used.
        editText?.setSelection(editText?.length() ?: 0)

        // Posted so that the edit text lays out again after the current attach has finished, not
        // during it.
        post {
            editText?.requestLayout()
        }
        super.onAttachedToWindow()
    }

    override fun setHelperTextEnabled(enabled: Boolean) {
        // Read before the super call, because afterwards the flag already holds the new value;
        // true only for a false-to-true change.
        val changed = !isHelperTextEnabled && enabled
        super.setHelperTextEnabled(enabled)
        if (changed) {
            // Looked up after super so that the view has been created; if it is not found, padding
            // is left unchanged.
            findViewById<TextView>(com.google.android.material.R.id.textinput_helper_text)?.let { tv ->
                val topPadding = tv.resources.getDimension(R.dimen.padding_xsmall).toInt()
                tv.setPadding(tv.paddingLeft, topPadding, tv.paddingRight, tv.paddingBottom)
            }
        }
    }

    override fun setErrorEnabled(enabled: Boolean) {
        val changed = !isErrorEnabled && enabled
        super.setErrorEnabled(enabled)
        if (changed) {
            findViewById<TextView>(com.google.android.material.R.id.textinput_error)?.let { tv ->
                val topPadding = tv.resources.getDimension(R.dimen.padding_xsmall).toInt()
                tv.setPadding(tv.paddingLeft, topPadding, tv.paddingRight, tv.paddingBottom)
            }
        }
    }

    override fun setCounterEnabled(enabled: Boolean) {
        val changed = !isCounterEnabled && enabled
        super.setCounterEnabled(enabled)
        if (changed) {
            findViewById<TextView>(com.google.android.material.R.id.textinput_counter)?.let { tv ->
                val topPadding = tv.resources.getDimension(R.dimen.padding_xsmall).toInt()
                tv.setPadding(tv.paddingLeft, topPadding, tv.paddingRight, tv.paddingBottom)
            }
        }
    }
}
