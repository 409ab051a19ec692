/*
 * Shows a read-only summary of a widget: its label as hint and its content in a disabled text
 * field, plus an edit button whose click listener the caller supplies. Call collapse to fill the
 * field and to hide the edit button when the dynamic data says the widget is locked.
 */
package no.fenrivex.adinput.ad.editor.widget.select.tree

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.material.textfield.TextInputLayout

import no.fenrivex.adinput.R
import no.fenrivex.adinput.ad.editor.widget.WidgetUtils
import no.fenrivex.adinput.ad.editor.widget.data.DynamicWidgetData

class CollapsedContentLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this block must
     * stay above the findViewById properties that need the inflated views.
     */
    init {
        View.inflate(context, R.layout.adinput_collapsed_widget_content, this)
    }

    private val containerLayout: ViewGroup = findViewById(R.id.collapsed_content_container)
    private val collapsedTitleLayout: TextInputLayout =
        containerLayout.findViewById(R.id.collapsed_content_title_layout)
    private val editButton: TextView = findViewById(R.id.collapsed_content_expand_button)

    fun collapse(dynamicData: DynamicWidgetData?, label: String?, content: String) {
        collapsedTitleLayout.hint = label
        collapsedTitleLayout.editText?.setText(content)

        // Null dynamic data counts as unlocked, so the edit button stays visible.
        val isLocked = dynamicData?.isLocked ?: false
        WidgetUtils.updateTextInputLayoutLock(
            collapsedTitleLayout.context,
            collapsedTitleLayout,
            isLocked
        )

        // The field is disabled whether or not it is locked, so the edit button is the only way to
        // start editing.
        collapsedTitleLayout.isEnabled = false
        editButton.visibility = if (isLocked) View.GONE else View.VISIBLE
        WidgetUtils.showIndicatorOnFocus(containerLayout, editButton)
    }

    fun setExpandButtonListener(listener: OnClickListener) {
        editButton.setOnClickListener(listener)
    }

}
