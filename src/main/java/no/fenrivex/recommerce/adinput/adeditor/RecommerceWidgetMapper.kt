/*
 * Turns each ad-editor widget type into a newly built Android view, extending the shared
 * WidgetMapper base. createWidget first asks the type whether it is unsupported and, if so,
 * returns the base class's invisible placeholder. Otherwise a when expression picks one concrete
 * widget class per type, and each widget is built from the parent's Context. The parent is used
 * only for its Context here: the returned view is not added to it, so attaching the view is left
 * to the caller.
 */
package no.fenrivex.recommerce.adinput.adeditor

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
import com.oblera.nmp.foundation.adinput.admodel.WidgetType.*

class RecommerceWidgetMapper : WidgetMapper() {

    override fun createWidget(parent: ViewGroup, type: WidgetType): View {
        val context = parent.context
        // This check runs before the when, so a type that notSupported() flags gets a placeholder
        // even if it also has a branch below; for example, a flagged DATE would not become a
        // DateWidget.
        return if (type.notSupported()) {
            super.getInvisiblePlaceholderView(context)
        } else {
            when (type) {
                SELECT_DROPDOWN -> DropdownSingleSelectWidget(context)
                SELECT_RADIO_GROUP -> RadioGroupSelectWidget(context)
                MULTISELECT -> MultiSelectWidget(context)
                SIMPLE -> SimpleWidget(context)
                SIMPLE_RICH_TEXT -> RichTextWidget(context)
                // The CHECKBOX type is drawn as a SwitchWidget, not as a separate checkbox view.
                CHECKBOX -> SwitchWidget(context)
                COMPLEX -> ComplexWidget(context)
                REFERENCE_REQUEST -> ReferenceRequestWidget(context)
                TREESELECT -> TreeSelectWidget(context)
                POSTCODE -> PostCodeWidget(context)
                STATIC -> StaticTextWidget(context)
                INFOTEXT -> InfoTextWidget(context)
                DATE -> DateWidget(context)
                VALUATION -> ValuationWidget(context)
                SUMMING -> SummingWidget(context)
                MULTIPLYING -> MultiplyingWidget(context)
                // Two types map to the same AttentionWidget class; any difference between them is
                // not decided here.
                ATTENTION, CONTEXT_ATTENTION -> AttentionWidget(context)
                VIEWING -> ViewingWidget(context)
                QUESTION_FORM -> QuestionFormWidget(context)
                FEEDBACK -> FeedbackWidget(context)
                // Any type not named in these branches falls through to the invisible placeholder
                // below rather than throwing, so a new WidgetType value without a branch is hidden
                // without any error.
                MANAGED_SELECT -> ManagedSelectWidget(context)
                else -> getInvisiblePlaceholderView(context)
            }
        }
    }
}
