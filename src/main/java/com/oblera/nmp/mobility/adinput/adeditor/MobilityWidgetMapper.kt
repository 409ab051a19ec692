/*
 * Turns an ad-model WidgetType into a new editor view by extending the shared WidgetMapper. Each
 * recognised type gets its own widget class, built from the parent's Context. A type that
 * notSupported() flags, or that no branch names, gets the base class's getInvisiblePlaceholderView
 * result instead. This means the caller gets a non-null View for every WidgetType value and never
 * an exception from the mapping itself.
 */
package com.oblera.nmp.mobility.adinput.adeditor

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

class MobilityWidgetMapper : WidgetMapper() {

    /**
     * Each call builds a new instance, and nothing is cached, so two calls with the same type give
     * two separate views. parent is read only for its Context; the view is not added to parent
     * here, so attaching it is up to the caller.
     */
    override fun createWidget(parent: ViewGroup, type: WidgetType): View {
        // The Context of parent themes and inflates every widget below, so views built for
        // different parents can differ in styling.
        val context = parent.context

        // The when has no subject, so branches are tried from top to bottom and the first true
        // condition wins.
        return when {
            // This check comes before the type branches, so a type it flags goes to the
            // placeholder even if a branch below names it. To enable a type, both a branch and a
            // notSupported() that does not flag it are needed.
            type.notSupported() -> super.getInvisiblePlaceholderView(context)
            type == WidgetType.SELECT_DROPDOWN -> DropdownSingleSelectWidget(context)
            type == WidgetType.SELECT_RADIO_GROUP -> RadioGroupSelectWidget(context)
            type == WidgetType.MULTISELECT -> MultiSelectWidget(context)
            type == WidgetType.SIMPLE -> SimpleWidget(context)
            type == WidgetType.SIMPLE_RICH_TEXT -> RichTextWidget(context)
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
            // This is the one branch that matches two types; ATTENTION and CONTEXT_ATTENTION both
            // get an AttentionWidget, so the mapper does not tell them apart.
            type == WidgetType.ATTENTION || type == WidgetType.CONTEXT_ATTENTION -> AttentionWidget(context)
            type == WidgetType.VIEWING -> ViewingWidget(context)
            type == WidgetType.QUESTION_FORM -> QuestionFormWidget(context)
            type == WidgetType.FEEDBACK -> FeedbackWidget(context)
            // Any WidgetType value without its own branch above falls to the placeholder in the
            // else branch rather than failing.
            type == WidgetType.MANAGED_SELECT -> ManagedSelectWidget(context)
            else -> super.getInvisiblePlaceholderView(context)
        }

    }

}
