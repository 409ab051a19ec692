/*
 * Builds the view for each ad-input field: createWidget takes a parent ViewGroup and a WidgetType
 * and returns a widget constructed with the parent's context. Types flagged notSupported get an
 * invisible placeholder from the WidgetMapper base, and so do types not listed in the when. The
 * caller therefore always receives a View. Each call constructs a new instance, and nothing is
 * cached between calls.
 */
package com.oblera.nmp.realestate.adinput.adeditor

import android.view.View
import android.view.ViewGroup
import com.oblera.nmp.foundation.adinput.ad.editor.widget.ComplexWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.MultiplyingWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.PostCodeWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.SimpleWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.SummingWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.SwitchWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetMapper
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

/**
 * Only createWidget is overridden. The placeholder helper is inherited from WidgetMapper.
 */
class RealEstateWidgetMapper : WidgetMapper() {

    override fun createWidget(parent: ViewGroup, type: WidgetType): View {
        // Views built with the parent's context pick up the parent's theme.
        val context = parent.context
        // notSupported is checked before the when, so a type it flags gets the placeholder even if
        // a branch below lists that type.
        if (type.notSupported()) return super.getInvisiblePlaceholderView(context)
        return when (type) {

            // Single selection has two presentations: SELECT_DROPDOWN maps to a dropdown widget,
            // and SELECT_RADIO_GROUP maps to a radio group.
            WidgetType.SELECT_DROPDOWN -> DropdownSingleSelectWidget(context)
            WidgetType.SELECT_RADIO_GROUP -> RadioGroupSelectWidget(context)
            WidgetType.MULTISELECT -> MultiSelectWidget(context)
            WidgetType.SIMPLE -> SimpleWidget(context)
            WidgetType.SIMPLE_RICH_TEXT -> RichTextWidget(context)
            // CHECKBOX is rendered by SwitchWidget.
            WidgetType.CHECKBOX -> SwitchWidget(context)
            WidgetType.COMPLEX -> ComplexWidget(context)
            WidgetType.REFERENCE_REQUEST -> ReferenceRequestWidget(context)
            WidgetType.TREESELECT -> TreeSelectWidget(context)
            WidgetType.POSTCODE -> PostCodeWidget(context)
            WidgetType.STATIC -> StaticTextWidget(context)
            WidgetType.INFOTEXT -> InfoTextWidget(context)
            WidgetType.DATE -> DateWidget(context)
            WidgetType.VALUATION -> ValuationWidget(context)
            WidgetType.SUMMING -> SummingWidget(context)
            WidgetType.MULTIPLYING -> MultiplyingWidget(context)
            // ATTENTION and CONTEXT_ATTENTION both map to AttentionWidget, and this mapper passes
            // it nothing to tell them apart.
            WidgetType.ATTENTION,
            WidgetType.CONTEXT_ATTENTION -> AttentionWidget(context)
            WidgetType.VIEWING -> ViewingWidget(context)
            WidgetType.QUESTION_FORM -> QuestionFormWidget(context)
            WidgetType.FEEDBACK -> FeedbackWidget(context)
            // A WidgetType with no branch here falls to the else and appears only as an invisible
            // placeholder. A new type must be given its own branch to be shown.
            WidgetType.MANAGED_SELECT -> ManagedSelectWidget(context)
            else -> getInvisiblePlaceholderView(context)
        }
    }

}
