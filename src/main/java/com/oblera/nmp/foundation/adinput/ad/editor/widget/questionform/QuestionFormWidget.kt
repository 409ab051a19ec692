/*
 * Shows a question form as one row that opens a QuestionFormBottomSheet, passing itself as the
 * sheet's change listener. The row displays a completed text once the number of answers equals the
 * number of questions. The companion reads the answer map stored as the first element of the
 * widget's value list, the layout both this row and the sheet use.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.questionform

import android.content.Context
import android.util.AttributeSet

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.editor.widget.bottomsheet.AdInputBottomSheetWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.DynamicWidgetData
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel
import com.oblera.nmp.foundation.adinput.admodel.model.QuestionFormWidgetModel

class QuestionFormWidget(context: Context, attrs: AttributeSet? = null) :
    AdInputBottomSheetWidget(context, attrs) {

    /**
     * Set by configureWithModel; questionCount, displayLabel and createBottomSheet fail if they
     * are read before it.
     */
    private lateinit var questionFormWidgetModel: QuestionFormWidgetModel

    private val questionCount: Int
        get() = questionFormWidgetModel.questions.size
    private val answerCount: Int
        get() = dynamicData?.let { getAnswerCount(it) } ?: 0

    override val displayLabel: String
        get() {
        return questionFormWidgetModel.label.orEmpty()
    }

    override fun getValueRepresentation(): String? {
        // With no data answerCount is 0, so a form with zero questions also counts as completed.
        return if (answerCount == questionCount) {
            context.getString(R.string.ad_editor_question_form_completed)
        } else {
            null
        }
    }

    override fun configureWithModel(model: AdInputWidgetModel) {
        // A model of any other type throws ClassCastException here.
        questionFormWidgetModel = (model as QuestionFormWidgetModel)
        super.configureWithModel(model)
    }

    override fun createBottomSheet(): BottomSheetDialog? {
        // No sheet is created until dynamic data is present.
        val data = dynamicData ?: return null
        return createBottomSheet(context, questionFormWidgetModel, data)
    }

    fun createBottomSheet(
        context: Context,
        model: QuestionFormWidgetModel,
        data: DynamicWidgetData
    ): BottomSheetDialog {
        return QuestionFormBottomSheet(
            context,
            labelView.text.toString(),
            model,
            data,
            this
        )
    }

    companion object {
        fun getAnswerCount(formData: DynamicWidgetData): Int = getAnswers(formData)?.size ?: 0

        // The answers are kept as a single map in the first element of the values list
        fun getAnswers(formData: DynamicWidgetData): Map<String, String?>? {
            // Values that are not a list, or an empty list, give null rather than an empty map.
            return (formData.values as? List<*>)?.takeIf { it.isNotEmpty() }
                ?.let { rootValues ->
                    rootValues[0] as Map<String, String?>?
                }
        }
    }
}
