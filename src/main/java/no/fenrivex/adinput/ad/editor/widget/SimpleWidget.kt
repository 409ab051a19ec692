/*
 * Provides one text input field for an ad editing form. It wraps an inflated text input layout,
 * sets its hint, helper text, input type and Next-key behaviour from a widget model, and passes
 * each edit on to a value change listener and any extra text watchers. configureWithModel must run
 * before any text event or dynamic data update, because the main watcher reads the lateinit model
 * and change actions. updateWithDynamicData writes outside values into the field with the main
 * watcher detached, and error text comes from DynamicWidgetData after each edit or on request.
 */
package no.fenrivex.adinput.ad.editor.widget

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.InputType.TYPE_CLASS_NUMBER
import android.text.InputType.TYPE_CLASS_PHONE
import android.text.InputType.TYPE_CLASS_TEXT
import android.text.InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
import android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE
import android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
import android.text.InputType.TYPE_TEXT_VARIATION_URI
import android.text.TextWatcher
import android.text.method.NumberKeyListener
import android.util.AttributeSet
import android.view.FocusFinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout

import androidx.compose.runtime.internal.StabilityInferred

import no.fenrivex.adinput.ad.editor.widget.data.DynamicWidgetData
import no.fenrivex.adinput.ad.model.AdInputWidgetModel
import no.fenrivex.adinput.ad.model.action.WidgetAction
import no.fenrivex.adinput.ad.model.action.WidgetActionEvent
import no.fenrivex.adinput.ad.model.action.WidgetActionType
import no.fenrivex.android.navigation.finnflow.ViewPresenter
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.android.with
import no.fenrivex.android.ui.text.setErrorWithCurrentHelperText
import no.fenrivex.androidutils.getDrawableCompat
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.legacytext.text.FinnTextInputLayout
import no.fenrivex.ui.components.R

/**
 * Has two uses: a multi-line field with more lines than this gets the outlined background, and it
 * is also the temporary maxLines cap set before new text is written into a multi-line field.
 */
private const val BG_FALLBACK_LINES_THRESHOLD: Int = 250

/**
 * SimpleWidget inflates the view hierarchy and adds the inflated view to
 * the container of this ViewGroup.
 */
@StabilityInferred(parameters = 0)
public class SimpleWidget : LinearLayout, AdInputWidget {
    /**
     * Set only by configureWithModel; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var widgetModel: AdInputWidgetModel

    /**
     * Watchers are only ever added, never removed. Each one receives every callback after the
     * widget's own handling for that callback.
     */
    private val additionalTextChangeListeners: MutableList<TextWatcher> = mutableListOf()

    override var widgetBridge: WidgetBridge? = null

    val textInputLayout: FinnTextInputLayout

    val inputField: EditText
        get() = textInputLayout.editText!!

    override val widgetId: String
        get() = widgetModel.id

    override val widgetType: WidgetType
        get() = widgetModel.widgetType

    /**
     * Holds only the model's actions triggered by CHANGE. It is rebuilt only when a model with a
     * different id arrives.
     */
    private lateinit var changeActions: List<WidgetAction>

    private var changeListener: WidgetValueChangeListener? = null
    private var dynamicData: DynamicWidgetData? = null

    // Trims characters up to and including space from both ends before comparing
    private fun equalsTrimmed(first: String, second: String) =
        first.trim { it <= ' ' } == second.trim { it <= ' ' }

    /**
     * There is a single instance, so configureViews and updateWithDynamicData can detach and
     * reattach it without registering it twice.
     */
    private val mainTextChangeListener = object : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
            for (changeListener in additionalTextChangeListeners) {
                changeListener.beforeTextChanged(s, start, count, after)
            }
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Dirty validation runs on the new text before the change listener hears of it. The
            // commit delay passed to the listener depends on the widget type.
            dynamicData?.validateDirty(widgetModel, s.toString())
            val commitDelay = WidgetUtils.getCommitDelay(widgetModel.widgetType)
            changeListener?.onValuesChanged(widgetModel, s.toString(), commitDelay)

            for (changeListener in additionalTextChangeListeners) {
                changeListener.onTextChanged(s, start, before, count)
            }
        }

        // Runs on every user edit: it refreshes the background, updates the error, notifies extra
        // watchers, then asks the bridge to clear each CLEAR action's target widget.
        override fun afterTextChanged(s: Editable) {
            ensureNonCrashingBackground()
            dynamicData?.let {
                updateViolation(it)
            }
            for (changeListener in additionalTextChangeListeners) {
                changeListener.afterTextChanged(s)
            }

            changeActions.filter { it.type == WidgetActionType.CLEAR }.forEach {
                widgetBridge?.clearWidgetValues(it.targetWidgetId)
            }
        }
    }

    @JvmOverloads
    public constructor(
        context: Context,
        attrs: AttributeSet? = null
    ) : super(context, attrs) {
        orientation = VERTICAL

        // Inflated with a null root, so the layout gets default LinearLayout parameters when
        // addView adds it.
        textInputLayout = LayoutInflater.from(context).inflate(
            R.layout.finn_text_input_layout, null
        ) as FinnTextInputLayout

        // Hint animation stays off until updateFromDynamicData turns it on after the first value
        // is applied.
        textInputLayout.isHintAnimationEnabled = false
        inputField.compoundDrawablePadding =
            resources.getDimension(no.fenrivex.dna.R.dimen.padding_xsmall).toInt()
        addView(textInputLayout)
    }

    /**
     * Multi-line fields with more than BG_FALLBACK_LINES_THRESHOLD lines get the outlined
     * background, and multi-line fields get an unlimited number of max lines.
     */
    private fun ensureNonCrashingBackground() {
        // Posted so that lineCount reflects the layout after the text change. For example, a
        // multiline field with 300 lines gets the outlined background, while one with 250 lines
        // keeps its current background. In both cases maxLines is raised to Int.MAX_VALUE.
        inputField.post {
            if (isMultiLine(widgetModel) && inputField.lineCount > BG_FALLBACK_LINES_THRESHOLD) {
                inputField.background = context.getDrawableCompat(R.drawable.outlined_background)
            }
            if (isMultiLine(widgetModel)) {
                inputField.maxLines = Int.MAX_VALUE
            }
        }
    }

    override fun configureWithModel(model: AdInputWidgetModel) {
        // A model with the same id still replaces the stored model, so a later label change
        // appears in updateFromDynamicData. Views and change actions are rebuilt only when the id
        // differs.
        val isNewWidgetModel = !this::widgetModel.isInitialized || this.widgetModel.id != model.id
        this.widgetModel = model
        if (isNewWidgetModel) {
            changeActions = model.actions?.filter { it.triggerEvent == WidgetActionEvent.CHANGE } ?: emptyList()
            configureViews(model)
        }
    }

    fun addTextChangeListener(listener: TextWatcher) {
        additionalTextChangeListeners.add(listener)
    }

    override fun setChangeListener(listener: WidgetValueChangeListener) {
        this.changeListener = listener
    }

    private fun configureViews(widgetModel: AdInputWidgetModel) {
        textInputLayout.helperText = widgetModel.helpText
        // The watcher is detached while views are set up and reattached at the end, which leaves
        // exactly one registration.
        inputField.removeTextChangedListener(mainTextChangeListener)
        textInputLayout.hint = widgetModel.label
        updateInputType(widgetModel.widgetType, widgetModel.subType)
        inputField.imeOptions = EditorInfo.IME_ACTION_NEXT
        inputField.isSingleLine = !isMultiLine(widgetModel)

        // On Next, the next focusable view below this field is looked up. If it is an EditText the
        // keyboard stays open, otherwise the keyboard is hidden. If no view is found, it is hidden
        // using this field. Returning false lets the default editor action still run.
        inputField.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                findNextFocus()?.let {
                    if (it.shouldShowKeyboard()) {
                        // do nothing to keep keyboard animating to next focus
                    } else {
                        ViewPresenter.hideKeyboard(it)
                    }
                } ?: ViewPresenter.hideKeyboard(inputField)
            }
            false
        }

        inputField.addTextChangedListener(mainTextChangeListener)
    }

    override fun updateViolation() {
        dynamicData?.let { updateViolation(it) }
    }

    /**
     * Shows the error only when the message is non-empty and violations are enabled; otherwise
     * error display is turned off. For example, a message with violationsEnabled false disables
     * the error.
     */
    fun updateViolation(dynamicData: DynamicWidgetData) {
        val violationMessage = dynamicData.resolveErrorMessage(context)
        // We need to prevent this call if it is the same error
        if (violationMessage == textInputLayout.error) return

        val hasViolation = violationMessage.isNotNullOrEmpty() && dynamicData.widgetState.violationsEnabled
        if (hasViolation) {
            textInputLayout.setErrorWithCurrentHelperText(violationMessage!!)
        }
        textInputLayout.isErrorEnabled = hasViolation
    }

    override fun updateWithDynamicData(data: DynamicWidgetData) {
        this.dynamicData = data
        // Detached so that setText does not reach the change listener or fire CLEAR actions.
        inputField.removeTextChangedListener(mainTextChangeListener)
        updateFromDynamicData(data)
        inputField.addTextChangedListener(mainTextChangeListener)
    }

    private fun updateFromDynamicData(dynamicData: DynamicWidgetData) {
        WidgetUtils.updateTextInputLayoutLock(context, textInputLayout, dynamicData.isLocked)
        // Differences only in leading or trailing whitespace skip the update. For example, field
        // text "Oslo " against the value "Oslo" leaves the user's text and cursor untouched.
        val shouldUpdate = !equalsTrimmed(inputField.text.toString(), dynamicData.stringValue)
        if (shouldUpdate) {
            textInputLayout.isHintAnimationEnabled = false
            if (isMultiLine(widgetModel)) {
                // Capped before setText; the block posted by ensureNonCrashingBackground then
                // lifts the limit again.
                inputField.maxLines = BG_FALLBACK_LINES_THRESHOLD
            }

            inputField.setText(dynamicData.stringValue)
            ensureNonCrashingBackground()
            if (!dynamicData.isLocked) {
                // The cursor is moved to the end only when the field is editable.
                ViewUtil.setCursorToEnd(inputField)
            }
        }
        // Reapplied from the current model and then animated from now on, whether or not the text
        // changed.
        textInputLayout.hint = widgetModel.label
        textInputLayout.isHintAnimationEnabled = true
    }

    private fun findNextFocus(): View? {
        return try {
            // Walks up the ancestors until one carries the keyboard focus tag. Reaching the root
            // throws through error, and a parent that is not a ViewGroup fails the cast. Both are
            // reported and give null.
            var view = parent as ViewGroup

            // looking for the keyboard focus tag
            while (view.tag != context.getString(no.fenrivex.adinput.R.string.keyboard_focus_tag)) {
                view = view.parent as? ViewGroup
                    ?: error("Could not find right view to pass on keyboard focus")
            }
            FocusFinder.getInstance().findNextFocus(view, inputField, View.FOCUS_DOWN)
        } catch (e: Exception) {
            AssertUtils.sendException(e)
            null
        }
    }

    /**
     * Only EditText targets count as needing the keyboard.
     */
    private fun View.shouldShowKeyboard(): Boolean {
        return this is EditText
    }

    /**
     * Phone and number types get a NumberKeyListener instead of a plain inputType. Phone accepts
     * digits, space and plus, while number accepts digits only, and the listener reports the
     * chosen type.
     */
    private fun updateInputType(widgetType: WidgetType, subType: String?) {
        val inputType = resolveInputType(widgetType, subType)
        // Number and phone input get a key listener that limits the accepted characters
        if (inputType == InputType.TYPE_CLASS_PHONE || inputType == InputType.TYPE_CLASS_NUMBER) {
            inputField.keyListener = object : NumberKeyListener() {
                override fun getAcceptedChars() = (if (inputType == InputType.TYPE_CLASS_PHONE) "1234567890 +" else "1234567890").toCharArray()
                override fun getInputType() = inputType
            }
        } else {
            inputField.inputType = inputType
        }
    }

    /**
     * Starts from text with sentence capitalisation, and POSTCODE switches to number. A known
     * subType then replaces that base, except multiline, which adds to it: POSTCODE with
     * "multiline" becomes number plus the multi-line flag, and POSTCODE with "phone" becomes
     * phone. Unknown subtypes keep the base.
     */
    private fun resolveInputType(widgetType: WidgetType, subType: String?): Int {
        var inputType = TYPE_CLASS_TEXT with TYPE_TEXT_FLAG_CAP_SENTENCES
        if (widgetType == WidgetType.POSTCODE) {
            inputType = TYPE_CLASS_NUMBER
        }

        subType?.let {
            inputType = when (it) {
                "phone" -> TYPE_CLASS_PHONE
                "email" -> TYPE_CLASS_TEXT with TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                "url" -> TYPE_CLASS_TEXT with TYPE_TEXT_VARIATION_URI
                "multiline" -> inputType with TYPE_TEXT_FLAG_MULTI_LINE
                "number" -> TYPE_CLASS_NUMBER
                else -> inputType
            }
        }
        return inputType
    }

    /**
     * An exact, case-sensitive match; a null subType counts as single-line.
     */
    private fun isMultiLine(widgetModel: AdInputWidgetModel) = "multiline" == widgetModel.subType
}
