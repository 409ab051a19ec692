package no.fenrivex.ui.components.button

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton

/**
 * A button with an icon and a label; collapse() hides the label, leaving the icon, and expand()
 * shows it again. The label shown is the text the button last had while expanded.
 */
class CollapsibleIconButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.materialButtonStyle,
) : MaterialButton(context, attrs, defStyleAttr) {

    private var label: CharSequence? = text
    private var expanded = true

    fun expand() {
        if (expanded) return
        expanded = true
        text = label
    }

    fun collapse() {
        if (!expanded) return
        label = text
        expanded = false
        text = null
    }
}
