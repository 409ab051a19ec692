/*
 * Shows a collapsed summary of a tree-select widget: a disabled text field with the label as hint
 * and the chosen content as text, plus an edit button. The caller supplies the button's click
 * handler through setExpandButtonListener. The child views are inflated and looked up once in the
 * constructor, so collapse can be called repeatedly to refresh the same views.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.select.tree

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetUtils
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.DynamicWidgetData

class CollapsedContentLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    internal val containerLayout: ViewGroup
    internal val collapsedTitleLayout: TextInputLayout
    internal val editButton: TextView

    init {
        inflate(context, R.layout.adinput_collapsed_widget_content, this)
        containerLayout = this.findViewById(R.id.collapsed_content_container)
        collapsedTitleLayout =
            containerLayout.findViewById(R.id.collapsed_content_title_layout)
        editButton = this.findViewById(R.id.collapsed_content_expand_button)
    }

    fun collapse(dynamicData: DynamicWidgetData?, label: String?, content: String) {
        collapsedTitleLayout.hint = label
        collapsedTitleLayout.editText?.setText(content)
        // Null dynamic data counts as unlocked; a locked widget hides the edit button, so the user
        // gets no edit action.
        val isLocked = dynamicData?.isLocked ?: false

        with(collapsedTitleLayout) {
            WidgetUtils.updateTextInputLayoutLock(context, this, isLocked)
            // Disabled whether locked or not, so the summary text cannot be typed into.
            isEnabled = false
        }
        editButton.visibility = if (isLocked) View.GONE else View.VISIBLE
        WidgetUtils.showIndicatorOnFocus(containerLayout, editButton)
    }

    fun setExpandButtonListener(listener: OnClickListener) {
        editButton.setOnClickListener(listener)
    }
}
