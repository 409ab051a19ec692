/*
 * Shows a question form as one row that opens a QuestionFormBottomSheet over its current data,
 * with this widget as the sheet's change listener. The row reads "completed" only once every
 * question is answered. Answers are counted through the companion's getAnswers, which the sheet
 * also uses.
 */
package no.fenrivex.adinput.ad.editor.widget.questionform

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.bottomsheet.BottomSheetDialog
import no.fenrivex.adinput.R
import no.fenrivex.adinput.ad.editor.widget.bottomsheet.AdInputBottomSheetWidget
import no.fenrivex.adinput.ad.editor.widget.data.DynamicWidgetData
import no.fenrivex.adinput.ad.model.AdInputWidgetModel
import no.fenrivex.adinput.ad.model.QuestionFormWidgetModel

class QuestionFormWidget(
    context: Context,
    attrs: AttributeSet? = null,
) : AdInputBottomSheetWidget(context, attrs) {
    private lateinit var questionFormWidgetModel: QuestionFormWidgetModel
    private val questionCount get() = questionFormWidgetModel.questions.size
    /**
     * No data yet counts as zero answers.
     */
    private val answerCount get() = dynamicData?.let { getAnswerCount(it) } ?: 0
    override val displayLabel: String
        get() = questionFormWidgetModel.label.orEmpty()
    override val valueRepresentation: String?
        get() = when (answerCount) {
            questionCount -> context.getString(R.string.ad_editor_question_form_completed)
            else -> null
        }

    override fun createBottomSheet(): BottomSheetDialog? {
        // No sheet is created before data has been set.
        return dynamicData?.let { createBottomSheet(context, questionFormWidgetModel, it) }
    }

    override fun configureWithModel(model: AdInputWidgetModel) {
        // Any other model type makes this cast throw.
        this.questionFormWidgetModel = model as QuestionFormWidgetModel
        super.configureWithModel(model)
    }

    private fun createBottomSheet(
        context: Context,
        model: QuestionFormWidgetModel,
        data: DynamicWidgetData,
    ): BottomSheetDialog {
        val label = labelView.text.toString()
        return QuestionFormBottomSheet(context, label, model, data, this)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun getAnswers(formData: DynamicWidgetData): Map<String, String>? {
            // Answers live in the first element of a list and are keyed by question id; an empty
            // list or another value type yields null.
            return (formData.values as? List<Map<String, String>?>)
                ?.takeIf(List<*>::isNotEmpty)?.get(0)
        }

        fun getAnswerCount(formData: DynamicWidgetData): Int = getAnswers(formData)?.size ?: 0
    }
}
