/*
 * A vertical LinearLayout that holds one inflated text input layout and serves as an ad-input
 * widget for plain text, numeric, postcode, phone, email, URL and multiline values.
 * configureWithModel must run before any text change or dynamic-data update, because the text
 * watcher and updateFromDynamicData read the lateinit widgetModel and changeActions. User edits go
 * through mainTextChangeListener, which validates the text against the current dynamic data,
 * reports it to the change listener with a per-type commit delay, forwards it to extra watchers
 * and runs CLEAR actions. Values pushed in through updateWithDynamicData are written with that
 * watcher detached, so they are not reported back as user changes.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget

import android.content.Context
import android.text.Editable
import android.text.InputType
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
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.DynamicWidgetData
import com.oblera.nmp.foundation.adinput.admodel.WidgetType
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel
import com.oblera.nmp.foundation.adinput.admodel.model.action.WidgetAction
import com.oblera.nmp.foundation.adinput.admodel.model.action.WidgetActionEvent
import com.oblera.nmp.foundation.adinput.admodel.model.action.WidgetActionType
import java.text.DecimalFormatSymbols
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.android.ui.text.setErrorWithCurrentHelperText
import no.fenrivex.android.with
import no.fenrivex.androidutils.getDrawableCompat
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.androidutils.ui.hideKeyboard
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.legacytext.text.FinnTextInputLayout
import no.fenrivex.ui.components.R

@Suppress("LongParameterList", "TooManyFunctions")
@StabilityInferred(parameters = 0)
class SimpleWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs), AdInputWidget {

    override var widgetBridge: WidgetBridge? = null
    /**
     * The JvmName renames the property getter so it does not clash on the JVM with the explicit
     * getTextInputLayout() function below.
     */
    @get:JvmName("textInputLayoutValue")
    val textInputLayout: FinnTextInputLayout
    /**
     * Extra watchers are called after the widget's own work in each callback, in the order they
     * were added; duplicates are not filtered, so a watcher added twice runs twice.
     */
    private val additionalTextChangeListeners = mutableListOf<TextWatcher>()
    /**
     * Stays null until updateWithDynamicData runs; while it is null, validation and error display
     * are skipped.
     */
    private var dynamicData: DynamicWidgetData? = null
    private lateinit var widgetModel: AdInputWidgetModel
    private var changeListener: WidgetValueChangeListener? = null
    /**
     * Holds only the actions triggered by CHANGE, and is rebuilt only when configureWithModel sees
     * a new widget id.
     */
    private lateinit var changeActions: List<WidgetAction>

    override fun updateWithMetadata(metadata: Any?) {
        super<AdInputWidget>.updateWithMetadata(metadata)
    }

    override val widgetId: String
        get() = widgetModel.id

    override val widgetType: WidgetType
        get() = widgetModel.widgetType

    fun getTextInputLayout(): FinnTextInputLayout {
        return textInputLayout
    }

    fun getInputField(): EditText {
        // Throws if the inflated layout has no edit text; every later field access goes through
        // here.
        return textInputLayout.editText!!
    }

    private val mainTextChangeListener: TextWatcher

    init {
        orientation = LinearLayout.VERTICAL

        // Inflating with a null root ignores the XML root's layout params, so addView below gives
        // it default LinearLayout params.
        textInputLayout = LayoutInflater.from(context).inflate(R.layout.finn_text_input_layout, null) as FinnTextInputLayout

        textInputLayout.apply {
            setHintAnimationEnabled(false)
            getInputField().compoundDrawablePadding = resources.getDimension(no.fenrivex.dna.R.dimen.padding_xsmall).toInt()
        }

        addView(textInputLayout)

        mainTextChangeListener = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                for (listener in additionalTextChangeListeners) {
                    listener.beforeTextChanged(s, start, count, after)
                }
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Dirty validation sees the new text before the value is reported, so the next
                // step works with already validated data.
                dynamicData?.validateDirty(widgetModel, s.toString())

                val delay = WidgetUtils.getCommitDelay(widgetModel.widgetType)
                changeListener?.onValuesChanged(widgetModel, s.toString(), delay)

                for (listener in additionalTextChangeListeners) {
                    listener.onTextChanged(s, start, before, count)
                }
            }

            override fun afterTextChanged(s: Editable) {
                // Runs on every edit, so a multiline field can switch its background as soon as it
                // passes the line threshold.
                ensureNonCrashingBackground()

                dynamicData?.let {
                    updateViolation(it)
                }

                for (listener in additionalTextChangeListeners) {
                    listener.afterTextChanged(s)
                }

                // Each CLEAR action clears its target widget on every user edit; programmatic
                // updates do not reach here because the watcher is detached during them.
                changeActions.filter { it.type == WidgetActionType.CLEAR }.forEach { action ->
                    widgetBridge?.clearWidgetValues(action.targetWidgetId)
                }
            }
        }
    }

    fun equalsTrimmed(text: String, newText: String): Boolean {
        // Trims every character up to and including space, control characters among them, so "
        // 12\n" and "12" compare equal.
        return text.trim { it <= ' ' } == newText.trim { it <= ' ' }
    }

    fun ensureNonCrashingBackground() {
        // Posted because lineCount is only meaningful after the field has been laid out. Past 250
        // lines a multiline field gets the outlined background, and any multiline field then loses
        // the 250-line cap set in updateFromDynamicData.
        getInputField().post {
            if (
                isMultiLine(widgetModel) &&
                getInputField().lineCount > 250
            ) {
                getInputField().background = context.getDrawableCompat(R.drawable.outlined_background)
            }
            if (isMultiLine(widgetModel)) {
                getInputField().maxLines = Int.MAX_VALUE
            }
        }
    }

    override fun configureWithModel(widgetModel: AdInputWidgetModel) {
        // A model with the same id only replaces the stored model; label, help text and input type
        // are not reapplied, though the hint is refreshed from it in updateFromDynamicData.
        val changed = !this::widgetModel.isInitialized ||
            this.widgetModel.id != widgetModel.id

        this.widgetModel = widgetModel
        if (changed) {
            changeActions = widgetModel.actions?.filter { it.triggerEvent == WidgetActionEvent.CHANGE } ?: emptyList()
            configureViews(widgetModel)
        }
    }

    fun addTextChangeListener(listener: TextWatcher) {
        additionalTextChangeListeners.add(listener)
    }

    override fun setChangeListener(listener: WidgetValueChangeListener) {
        changeListener = listener
    }

    fun configureViews(@Suppress("SameParameterValue") widgetModel: AdInputWidgetModel) {
        textInputLayout.helperText = widgetModel.helpText

        // The watcher is removed first and added back at the end, so repeated calls never register
        // it twice.
        getInputField().removeTextChangedListener(mainTextChangeListener)
        textInputLayout.hint = widgetModel.label
        updateInputType(widgetModel.widgetType, widgetModel.subType)

        getInputField().imeOptions = EditorInfo.IME_ACTION_NEXT
        // Applied after the input type, because setSingleLine also changes the multi-line flag of
        // the field's current input type.
        getInputField().setSingleLine(!isMultiLine(widgetModel))
        // Returning false keeps the default Next handling, which moves focus; this listener only
        // hides the keyboard when no next view is found or the next view is not an EditText.
        getInputField().setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                val next = findNextFocus()
                if (next != null) {
                    if (!shouldShowKeyboard(next)) {
                        next.hideKeyboard()
                    }
                } else {
                    getInputField().hideKeyboard()
                }
            }
            false
        }

        getInputField().addTextChangedListener(mainTextChangeListener)
    }

    override fun updateViolation() {
        dynamicData?.let {
            updateViolation(it)
        }
    }

    fun updateViolation(data: DynamicWidgetData) {
        val errorText = data.resolveErrorMessage(context)
        // Nothing changes when the resolved message equals the one on screen, for example when
        // both are null.
        if (errorText == textInputLayout.error) {
            return
        }
        // The error shows only if the message is non-empty and violations are enabled; otherwise
        // error display is turned off even when a message exists.
        val haveViolation = errorText.isNotNullOrEmpty() && data.widgetState.violationsEnabled

        if (haveViolation) {
            textInputLayout.setErrorWithCurrentHelperText(errorText!!)
        }
        textInputLayout.isErrorEnabled = haveViolation
    }

    override fun updateWithDynamicData(data: DynamicWidgetData) {
        dynamicData = data

        // Detached so that setText does not trigger validation, change reporting or CLEAR actions.
        getInputField().removeTextChangedListener(mainTextChangeListener)

        updateFromDynamicData(data)

        getInputField().addTextChangedListener(mainTextChangeListener)
    }

    fun updateFromDynamicData(data: DynamicWidgetData) {
        WidgetUtils.updateTextInputLayoutLock(context, textInputLayout, data.isLocked)

        val textFieldValue = getInputField().text.toString()
        // Text is only rewritten when it differs beyond leading or trailing whitespace; a field
        // holding "abc " against data "abc" keeps its text and cursor.
        if (!equalsTrimmed(textFieldValue, data.stringValue)) {
            textInputLayout.setHintAnimationEnabled(false)
            if (isMultiLine(widgetModel)) {
                // Multiline text is capped at 250 lines before it is set;
                // ensureNonCrashingBackground lifts the cap again after layout.
                getInputField().setMaxLines(250)
            }
            getInputField().setText(data.stringValue)
            ensureNonCrashingBackground()

            if (!data.isLocked) {
                // Locked fields keep their cursor where it is; editable ones move it to the end of
                // the new text.
                ViewUtil.setCursorToEnd(getInputField())
            }
        }

        textInputLayout.hint = widgetModel.label
        textInputLayout.setHintAnimationEnabled(true)
    }

    /**
     * Walks up the parents to the ViewGroup tagged with the keyboard focus tag and searches
     * downward for focus within it. A missing tagged ancestor or a non-ViewGroup parent is
     * reported through AssertUtils and gives null.
     */
    private fun findNextFocus(): View? {
        try {
            var vg = parent as ViewGroup
            while (vg.tag != context.getString(com.oblera.nmp.foundation.adinput.R.string.keyboard_focus_tag)) {
                vg = vg.parent as? ViewGroup ?: throw IllegalStateException("Could not find right view to pass on keyboard focus")
            }
            return FocusFinder.getInstance().findNextFocus(vg, getInputField(), FOCUS_DOWN)
        } catch (e: Exception) {
            AssertUtils.send(e)
        }
        return null
    }

    private fun shouldShowKeyboard(nextFocusView: View): Boolean {
        return when (nextFocusView) {
            is EditText -> {
                true
            }
            else -> {
                false
            }
        }
    }

    private fun updateInputType(widgetType: WidgetType, subType: String?) {
        val inputType = resolveInputType(widgetType, subType)

        // Phone, decimal and plain number types get a key listener that limits the accepted
        // characters; every other type is set directly.
        if (inputType == InputType.TYPE_CLASS_PHONE ||
            inputType == (InputType.TYPE_CLASS_NUMBER with InputType.TYPE_NUMBER_FLAG_DECIMAL) ||
            inputType == InputType.TYPE_CLASS_NUMBER
        ) {
            getInputField().keyListener = object : NumberKeyListener() {
                override fun getAcceptedChars(): CharArray {
                    val numericAcceptedChars = when (inputType) {
                        InputType.TYPE_CLASS_PHONE -> {
                            NUMERICAL_WITH_SPACES
                        }
                        InputType.TYPE_CLASS_NUMBER with InputType.TYPE_NUMBER_FLAG_DECIMAL -> {
                            // The separator comes from the default locale each time the listener
                            // is asked, so under a locale with a comma separator the field accepts
                            // digits and ','.
                            val separator = DecimalFormatSymbols.getInstance().decimalSeparator
                            "$NUMERICAL$separator"
                        }
                        else -> {
                            NUMERICAL
                        }
                    }
                    return numericAcceptedChars.toCharArray()
                }

                override fun getInputType(): Int {
                    return inputType
                }
            }
        } else {
            getInputField().setInputType(inputType)
        }
    }

    private fun resolveInputType(widgetType: WidgetType, subType: String?): Int {
        // Starts as text with sentence capitalisation. POSTCODE switches to number, and a known
        // subType then replaces the value, so a POSTCODE with subType "email" becomes an email
        // field. "multiline" adds its flag to whatever value is current, and unknown subtypes keep
        // it.
        var inputType = InputType.TYPE_CLASS_TEXT with InputType.TYPE_TEXT_FLAG_CAP_SENTENCES

        if (widgetType == WidgetType.POSTCODE) {
            inputType = InputType.TYPE_CLASS_NUMBER
        }

        if (subType != null) {
            inputType = when (subType) {
                "number" -> {
                    InputType.TYPE_CLASS_NUMBER
                }

                "decimal" -> {
                    InputType.TYPE_CLASS_NUMBER with InputType.TYPE_NUMBER_FLAG_DECIMAL
                }

                "email" -> {
                    InputType.TYPE_CLASS_TEXT with InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                }

                "phone" -> {
                    InputType.TYPE_CLASS_PHONE
                }

                "url" -> {
                    InputType.TYPE_CLASS_TEXT with InputType.TYPE_TEXT_VARIATION_URI
                }

                "multiline" -> {
                    inputType with InputType.TYPE_TEXT_FLAG_MULTI_LINE
                }

                else -> {
                    inputType
                }
            }
        }

        return inputType
    }

    private fun isMultiLine(widgetModel: AdInputWidgetModel): Boolean {
        return "multiline" == widgetModel.subType
    }

    companion object {
        private const val NUMERICAL = "1234567890"
        /**
         * Digits followed by a space and '+', the characters a phone field accepts.
         */
        private const val NUMERICAL_WITH_SPACES = "$NUMERICAL +"
    }
}
