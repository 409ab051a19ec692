/*
 * Edits a question form inside a bottom sheet, using the shared widget data as a draft. Each
 * question gets its own QuestionWidget, and its edits come back through onValuesChanged and are
 * merged into the form's values. The outer listener is told only on save, reset or discard. A
 * snapshot of the answers taken at construction lets dismiss warn about unsaved edits and lets
 * discard restore them. View fields are bound by onContentLayoutInflated during base construction,
 * before the init blocks here read them.
 */
package no.fenrivex.adinput.ad.editor.widget.questionform

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import no.fenrivex.adinput.ad.editor.widget.ComplexWidget
import no.fenrivex.adinput.ad.editor.widget.WidgetValueChangeListener
import no.fenrivex.adinput.ad.editor.widget.bottomsheet.AdInputWidgetBottomSheet
import no.fenrivex.adinput.ad.editor.widget.data.DynamicWidgetData
import no.fenrivex.adinput.ad.model.AdInputWidgetModel
import no.fenrivex.adinput.ad.model.QuestionFormWidgetModel
import no.fenrivex.alertdialog.DestructiveAlertDialogBuilder
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.dna.R
import no.fenrivex.adinput.R as AdInputR
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.legacytext.textbox.RoundedBoxLayout

@Suppress("MagicNumber")
internal class QuestionFormBottomSheet(
    context: Context,
    title: String,
    private val widgetModel: QuestionFormWidgetModel,
    private val widgetData: DynamicWidgetData,
    private val changeListener: WidgetValueChangeListener
) : AdInputWidgetBottomSheet(context, title), WidgetValueChangeListener {
    private val questionCount = widgetModel.questions.size

    /**
     * Copy of the answers present when the sheet opened, or null if there were none. It is used to
     * detect unsaved edits and to restore them on discard.
     */
    private val initialAnswers: Map<String, String>?

    private val emptyFormButton get() = resetButton
    /**
     * Init blocks run in declaration order, so the snapshot is taken before the question widgets
     * below can change widgetData.
     */
    init {
        this.initialAnswers = currentAnswers?.toMap()
    }

    // Assigned in onContentLayoutInflated, which runs during the base class construction
    private lateinit var descriptionView: TextView
    private lateinit var helpTextLayout: RoundedBoxLayout
    private lateinit var questionsContainer: ViewGroup
    private lateinit var saveButton: Button

    /**
     * Holds the warning dialog now shown, so a new one can replace it.
     */
    private var alertDialog: AlertDialog? = null
    override val contentLayout: Int
        get() = AdInputR.layout.adinput_question_form_content

    private val currentAnswers: Map<String, String>?
        get() = QuestionFormWidget.getAnswers(widgetData)

    /**
     * Maps are compared by content: initial {a=yes} and current {a=no} count as a change, while a
     * null current map never does.
     */
    private val changesToDiscard: Boolean get() = currentAnswers != null && currentAnswers != initialAnswers

    init {
        // Populate the form with any existing values that might have already been set
        ViewUtil.setTextHideEmpty(descriptionView, widgetModel.description)
        helpTextLayout.visibility = if (widgetModel.helpText.isNotNullOrEmpty()) View.VISIBLE else View.GONE
        helpTextLayout.setBodyText(widgetModel.helpText)
        widgetModel.questions.forEachIndexed { index, model ->
            val wrapper = ContextThemeWrapper(context, R.style.Theme_NMP)
            val widget = QuestionWidget(wrapper)
            widget.configureWithModel(model)
            populateAnswer(widget, model)
            // The sheet receives each question's edits itself, so they stay in widgetData until
            // saved.
            widget.setChangeListener(this)
            val padding = when {
                index > 0 -> widget.resources.getDimensionPixelSize(R.dimen.padding_medium)
                else -> widget.paddingTop
            }
            widget.setPadding(widget.paddingLeft, padding, widget.paddingRight, widget.paddingBottom)
            questionsContainer.addView(widget)
        }
        saveButton.setOnClickListener { saveQuestionForm() }
        emptyFormButton.setOnClickListener { showEmptyFormWarning() }
        emptyFormButton.visibility = View.VISIBLE
        updateButtonStates()
    }

    override fun onContentLayoutInflated(contentContainer: View) {
        descriptionView = contentContainer.findViewById(AdInputR.id.question_form_description)
        helpTextLayout = contentContainer.findViewById(AdInputR.id.question_form_helptext)
        questionsContainer = contentContainer.findViewById(AdInputR.id.question_form_questions)
        saveButton = contentContainer.findViewById(AdInputR.id.question_form_save)
    }

    private fun updateForm(widgetModel: QuestionFormWidgetModel) {
        // Assumes child order matches question order; children that are not a QuestionWidget are
        // skipped.
        val childCount = questionsContainer.childCount
        for (index in 0 until childCount) {
            val widget = questionsContainer.getChildAt(index) as? QuestionWidget
            widget?.also {
                val model = widgetModel.questions[index]
                populateAnswer(it, model)
            }
        }
        updateButtonStates()
    }

    private fun saveQuestionForm() {
        // Hands the edited values outward, then closes through super.dismiss, which skips the
        // discard check.
        changeListener.onValuesChanged(widgetModel, widgetData.values, 0)
        super.dismiss()
    }

    private fun removeAllAnswers() {
        widgetData.values = null
        // The outer listener learns of the reset at once, and the sheet stays open with every
        // question emptied.
        changeListener.onValuesChanged(widgetModel, widgetData.values, 0)
        updateForm(widgetModel)
    }

    private fun setAnswers(answers: Map<String, String>?) {
        // Starts from empty and re-adds each entry, so a null map leaves the form with no values.
        this.widgetData.values = null
        answers?.entries?.forEach { (key, value) -> updateAnswer(key, value) }
    }

    override fun onValuesChanged(widgetModel: AdInputWidgetModel, values: Any?, commitDelay: Long) {
        // Here widgetModel is the question's model, so its id keys the answer; commitDelay is not
        // used.
        updateAnswer(widgetModel.id, values)
        updateButtonStates()
    }

    private fun updateAnswer(questionId: String, answer: Any?) {
        // ComplexWidget builds the form's value container from the current data, and the entry
        // under questionId is then replaced with the new answer.
        widgetData.values = ComplexWidget.buildParentValues(widgetData, answer).apply {
            ComplexWidget.replaceChildValues(this, questionId, answer)
        }
    }

    private fun updateButtonStates() {
        emptyFormButton.isEnabled = currentAnswers != null
        // Save needs every question answered: with 3 questions and 2 answers it stays disabled.
        saveButton.isEnabled = currentAnswers != null && questionCount == currentAnswers?.size
    }

    private fun populateAnswer(widget: QuestionWidget, model: AdInputWidgetModel) {
        // Each question widget gets a fresh data object holding only its own answer, or null if
        // unanswered.
        val questionWidgetData = DynamicWidgetData(model.id, model.widgetType)
        questionWidgetData.values = findAnswer(model.id)
        widget.updateWithDynamicData(questionWidgetData)
    }

    private fun findAnswer(questionKey: String): String? {
        return currentAnswers?.get(questionKey)
    }

    override fun dismiss() {
        // Only a visible sheet whose answers differ from the snapshot asks before closing.
        when (isShowing && changesToDiscard) {
            true -> showDiscardWarning()
            else -> super.dismiss()
        }
    }

    private fun showDiscardWarning() {
        // Closes any earlier warning so only one dialog is held at a time.
        alertDialog?.dismiss()
        alertDialog = createDiscardDialog()
        alertDialog?.show()
    }

    private fun createDiscardDialog() = DestructiveAlertDialogBuilder(ContextThemeWrapper(context, R.style.Theme_NMP))
        .setMessage(AdInputR.string.ad_editor_question_form_dialog_discard_warning)
        .setNegativeButton(R.string.back, null)
        .setPositiveButton(AdInputR.string.ad_editor_discard) { _, _ ->
            setAnswers(initialAnswers) // Restore original answers
            changeListener.onValuesChanged(widgetModel, widgetData.values, 0)
            // The restored values were reported outward just above; super.dismiss then closes
            // without the overridden discard check.
            super.dismiss()
        }
        .create()

    private fun showEmptyFormWarning() {
        alertDialog?.dismiss()
        alertDialog = createEmptyFormDialog()
        alertDialog?.show()
    }

    /**
     * Confirming clears every answer but leaves the sheet open.
     */
    private fun createEmptyFormDialog() = DestructiveAlertDialogBuilder(ContextThemeWrapper(context, R.style.Theme_NMP))
        .setMessage(AdInputR.string.ad_editor_question_form_dialog_empty_warning)
        .setNegativeButton(R.string.back, null)
        .setPositiveButton(AdInputR.string.ad_editor_reset) { _, _ -> removeAllAnswers() }
        .create()

    override val isDismissDestructive: Boolean
        get() = true
}
