/*
 * Shows a question form in a bottom sheet, building one QuestionWidget per question and keeping
 * every answer in the shared widgetData, in the layout QuestionFormWidget.getAnswers reads. Each
 * question widget reports edits back through onValuesChanged, which writes into widgetData and
 * refreshes the button states. The outer changeListener hears about them only on save, reset or
 * discard. A snapshot of the answers taken at construction decides whether closing the sheet must
 * first show a discard warning. Reset and discard each go through a confirmation dialog, and a new
 * dialog closes the previous one first.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.questionform

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible

import com.oblera.nmp.foundation.adinput.ad.editor.widget.ComplexWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetValueChangeListener
import com.oblera.nmp.foundation.adinput.ad.editor.widget.bottomsheet.AdInputWidgetBottomSheet
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.DynamicWidgetData
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel
import com.oblera.nmp.foundation.adinput.admodel.model.QuestionFormWidgetModel

import no.fenrivex.alertdialog.DestructiveAlertDialogBuilder
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.dna.R
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.legacytext.textbox.RoundedBoxLayout


class QuestionFormBottomSheet(
    context: Context,
    title: String,
    private val widgetModel: QuestionFormWidgetModel,
    private val widgetData: DynamicWidgetData,
    private val changeListener: WidgetValueChangeListener
) : AdInputWidgetBottomSheet(context, title), WidgetValueChangeListener {

    private val questionCount = widgetModel.questions.size
    /**
     * Copied with toMap so later edits to the live answers do not change this baseline; it is null
     * when the sheet opens with no answers.
     */
    private val initialAnswers = currentAnswers?.toMap()
    private var alertDialog: AlertDialog? = null

    private lateinit var descriptionView: TextView
    private lateinit var helpTextLayout: RoundedBoxLayout
    private lateinit var questionsContainer: ViewGroup
    private lateinit var saveButton: Button

    /**
     * Uses the views assigned in onContentLayoutInflated, so that callback must have run before
     * this block.
     */
    init {
        ViewUtil.setTextHideEmpty(
            descriptionView,
            widgetModel.description
        )
        helpTextLayout.isVisible = widgetModel.helpText.isNotNullOrEmpty()
        helpTextLayout.setBodyText(widgetModel.helpText)
        // Question widgets are added in model order, which updateForm relies on when it pairs a
        // child index with a question.
        widgetModel.questions.forEachIndexed { index, model ->
            val themedContext = ContextThemeWrapper(context, R.style.Theme_NMP)
            val questionWidget = QuestionWidget(themedContext)
            questionWidget.configureWithModel(model)
            populateAnswer(questionWidget, model)
            questionWidget.setChangeListener(this)

            // The first question keeps its own top padding; each later one gets padding_medium to
            // separate it from the one above.
            val topPadding = if ((index > 0)) questionWidget.resources.getDimensionPixelSize(
                R.dimen.padding_medium
            ) else questionWidget.paddingTop
            questionWidget.setPadding(
                questionWidget.paddingLeft,
                topPadding,
                questionWidget.paddingRight,
                questionWidget.paddingBottom
            )
            questionsContainer.addView(questionWidget)
        }

        saveButton.setOnClickListener { saveQuestionForm() }

        // emptyFormButton is the base sheet's resetButton, made visible here and used to clear the
        // whole form after confirmation.
        emptyFormButton.setOnClickListener { showEmptyFormWarning() }
        emptyFormButton.isVisible = true

        updateButtonStates()
    }

    val emptyFormButton: Button get() = resetButton

    override val contentLayout: Int
        get() {
        return com.oblera.nmp.foundation.adinput.R.layout.adinput_question_form_content
    }

    override fun onContentLayoutInflated(contentContainer: View) {
        descriptionView =
            contentContainer.findViewById(com.oblera.nmp.foundation.adinput.R.id.question_form_description) as TextView
        helpTextLayout =
            contentContainer.findViewById(com.oblera.nmp.foundation.adinput.R.id.question_form_helptext) as RoundedBoxLayout
        questionsContainer =
            contentContainer.findViewById(com.oblera.nmp.foundation.adinput.R.id.question_form_questions) as ViewGroup
        saveButton = contentContainer.findViewById(com.oblera.nmp.foundation.adinput.R.id.question_form_save) as Button
    }

    /**
     * The child at index i is paired with questions[i], so the container must hold the question
     * widgets in the same order as the model.
     */
    fun updateForm(widgetModel: QuestionFormWidgetModel) {
        for (i in 0 until questionsContainer.childCount) {
            val view = questionsContainer.getChildAt(i)
            if (view is QuestionWidget) {
                populateAnswer(view, widgetModel.questions[i])
            }
        }
        updateButtonStates()
    }

    fun saveQuestionForm() {
        // A commit delay of 0 sends the answers to the outer listener at once. super.dismiss skips
        // this class's dismiss override, which would otherwise show the discard warning because
        // the answers differ from the snapshot.
        changeListener.onValuesChanged(widgetModel, widgetData.values, 0L)
        super.dismiss()
    }

    val currentAnswers: Map<String, String?>? get() = QuestionFormWidget.getAnswers(widgetData)

    /**
     * True only when some answers exist and differ from the snapshot. Opening empty and answering
     * one question gives true. Clearing every answer gives null and therefore false.
     */
    val changesToDiscard: Boolean get() = currentAnswers != null && currentAnswers != initialAnswers

    fun removeAllAnswers() {
        // Clearing values makes currentAnswers null, so updateForm empties every question widget
        // and disables both buttons.
        widgetData.values = null
        changeListener.onValuesChanged(widgetModel, widgetData.values, 0L)
        updateForm(widgetModel)
    }

    fun setAnswers(answers: Map<String, String?>?) {
        // Rebuilds from scratch: a null map leaves the values null, and each entry is written back
        // through updateAnswer.
        widgetData.values = null
        answers?.forEach { (key, value) -> updateAnswer(key, value) }
    }

    /**
     * Called by the question widgets, whose model id is the question key; edits stay in widgetData
     * and are not passed on to changeListener here.
     */
    override fun onValuesChanged(widgetModel: AdInputWidgetModel, values: Any?, commitDelay: Long) {
        updateAnswer(widgetModel.id, values)
        updateButtonStates()
    }

    fun updateAnswer(questionKey: String, answer: Any?) {
        val rootValueArray = ComplexWidget.buildParentValues(widgetData, answer)
        ComplexWidget.replaceChildValues(rootValueArray, questionKey, answer)
        widgetData.values = rootValueArray
    }

    fun updateButtonStates() {
        emptyFormButton.isEnabled = currentAnswers != null
        // Save needs one answer entry per question; for example, 3 questions with 2 answers keeps
        // it disabled.
        saveButton.isEnabled = currentAnswers != null && questionCount == currentAnswers?.size
    }

    fun populateAnswer(questionWidget: QuestionWidget, model: AdInputWidgetModel) {
        val questionWidgetData = DynamicWidgetData(model.id, model.widgetType)
        questionWidgetData.values = findAnswer(model.id)
        questionWidget.updateWithDynamicData(questionWidgetData)
    }

    fun findAnswer(questionKey: String) = currentAnswers?.get(questionKey)

    override fun dismiss() {
        // Closing with unsaved edits asks first; without changes, or when the sheet is not
        // showing, it closes directly.
        if (isShowing && changesToDiscard) {
            showDiscardWarning()
        } else {
            super.dismiss()
        }
    }

    override val isDismissDestructive
        get() = true

    fun showDiscardWarning() {
        // Closes any previous warning so that only the newest dialog stays open and tracked.
        alertDialog?.dismiss()
        createDiscardDialog().apply {
            show()
            alertDialog = this
        }
    }

    fun createDiscardDialog(): AlertDialog {
        return DestructiveAlertDialogBuilder(ContextThemeWrapper(context, R.style.Theme_NMP))
            .setMessage(com.oblera.nmp.foundation.adinput.R.string.ad_editor_question_form_dialog_discard_warning)
            .setNegativeButton(R.string.back, null)
            .setPositiveButton(com.oblera.nmp.foundation.adinput.R.string.ad_editor_discard) { _, _ ->
                setAnswers(initialAnswers)
                // Restores the snapshot and reports it to the outer listener, then closes without
                // the discard check.
                changeListener.onValuesChanged(widgetModel, widgetData.values, 0L)
                super.dismiss()
            }
            .create()
    }

    fun showEmptyFormWarning() {
        alertDialog?.dismiss()
        createEmptyFormDialog().apply {
            show()
            alertDialog = this
        }
    }

    fun createEmptyFormDialog(): AlertDialog {
        return DestructiveAlertDialogBuilder(ContextThemeWrapper(context, R.style.Theme_NMP))
            .setMessage(com.oblera.nmp.foundation.adinput.R.string.ad_editor_question_form_dialog_empty_warning)
            .setNegativeButton(R.string.back, null)
            .setPositiveButton(com.oblera.nmp.foundation.adinput.R.string.ad_editor_reset) { _, _ ->
                removeAllAnswers()
            }
            .create()
    }
}
