/*
 * Builds the view for a widget type. Each call makes a new, unattached view using the parent's
 * context. Types that are unsupported or not listed get a hidden placeholder, so callers always
 * get a View. The class and createWidget are open, so a subclass can change or extend the mapping.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.oblera.nmp.foundation.adinput.ad.editor.widget.datetime.DateWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.feedback.FeedbackWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.questionform.QuestionFormWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.reference.ReferenceRequestWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.richtextwidget.RichTextWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.select.managed.ManagedSelectWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.select.multi.MultiSelectWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.select.single.DropdownSingleSelectWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.select.single.RadioGroupSelectWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.select.tree.TreeSelectWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.statics.AttentionWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.statics.InfoTextWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.statics.StaticTextWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.valuation.ValuationWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.viewing.ViewingWidget
import com.oblera.nmp.foundation.adinput.admodel.WidgetType

open class WidgetMapper {
    open fun createWidget(parent: ViewGroup, type: WidgetType): View {
        val context = parent.context
        // The first matching branch wins, and notSupported() is checked first, so an unsupported
        // type gets the placeholder even if it is listed below.
        return when {
            type.notSupported() -> getInvisiblePlaceholderView(context)
            type == WidgetType.SELECT_DROPDOWN -> DropdownSingleSelectWidget(context)
            type == WidgetType.SELECT_RADIO_GROUP -> RadioGroupSelectWidget(context)
            type == WidgetType.MULTISELECT -> MultiSelectWidget(context)
            type == WidgetType.SIMPLE -> SimpleWidget(context)
            type == WidgetType.SIMPLE_RICH_TEXT -> RichTextWidget(context)
            // CHECKBOX models are shown as a switch, not a check box.
            type == WidgetType.CHECKBOX -> SwitchWidget(context)
            type == WidgetType.COMPLEX -> ComplexWidget(context)
            type == WidgetType.REFERENCE_REQUEST -> ReferenceRequestWidget(context)
            type == WidgetType.TREESELECT -> TreeSelectWidget(context)
            type == WidgetType.POSTCODE -> PostCodeWidget(context)
            type == WidgetType.STATIC -> StaticTextWidget(context)
            type == WidgetType.INFOTEXT -> InfoTextWidget(context)
            type == WidgetType.DATE -> DateWidget(context)
            type == WidgetType.VALUATION -> ValuationWidget(context)
            type == WidgetType.SUMMING -> SummingWidget(context)
            type == WidgetType.MULTIPLYING -> MultiplyingWidget(context)
            type == WidgetType.ATTENTION -> AttentionWidget(context)
            type == WidgetType.VIEWING -> ViewingWidget(context)
            type == WidgetType.QUESTION_FORM -> QuestionFormWidget(context)
            type == WidgetType.FEEDBACK -> FeedbackWidget(context)
            // CONTEXT_ATTENTION and ATTENTION share the same widget class.
            type == WidgetType.CONTEXT_ATTENTION -> AttentionWidget(context)
            type == WidgetType.MANAGED_SELECT -> ManagedSelectWidget(context)
            else -> getInvisiblePlaceholderView(context)
        }
    }

    /**
     * A plain View set to GONE takes no layout space and does not implement AdInputWidget. It also
     * serves as the fallback for any type not mapped above.
     */
    fun getInvisiblePlaceholderView(context: Context): View {
        return View(context).apply {
            visibility = View.GONE
        }
    }
}
