/*
 * Shows a single-choice field as a dropdown inside a text input layout that cannot be typed into,
 * and passes the picked item's value to a change listener. configureWithModel must run first: it
 * builds the input layout, adapter and CHANGE action list, and updateWithDynamicData,
 * updateViolation and afterTextChanged all use them. Dynamic data later refreshes the shown text
 * through the adapter while this text watcher is detached, so that refresh runs neither the error
 * check nor the clear actions. Every other text change re-checks the error state and asks the
 * bridge to clear each widget named by a CLEAR action.
 */
package no.fenrivex.adinput.ad.editor.widget.select.single

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView.OnItemClickListener
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import com.google.android.material.textfield.TextInputLayout
import no.fenrivex.adinput.R
import no.fenrivex.adinput.ad.editor.widget.AdInputWidget
import no.fenrivex.adinput.ad.editor.widget.WidgetBridge
import no.fenrivex.adinput.ad.editor.widget.WidgetType
import no.fenrivex.adinput.ad.editor.widget.WidgetUtils
import no.fenrivex.adinput.ad.editor.widget.WidgetValueChangeListener
import no.fenrivex.adinput.ad.editor.widget.data.DynamicWidgetData
import no.fenrivex.adinput.ad.editor.widget.select.SelectableItem
import no.fenrivex.adinput.ad.editor.widget.select.SelectableItemAdapter
import no.fenrivex.adinput.ad.model.AdInputWidgetModel
import no.fenrivex.adinput.ad.model.SelectWidgetModel
import no.fenrivex.adinput.ad.model.action.WidgetAction
import no.fenrivex.adinput.ad.model.action.WidgetActionEvent
import no.fenrivex.adinput.ad.model.action.WidgetActionType
import no.fenrivex.android.ui.text.setErrorWithCurrentHelperText
import no.fenrivex.kotlinext.isNotNullOrEmpty

class DropdownSingleSelectWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), AdInputWidget, TextWatcher, WidgetValueChangeListener {

    /**
     * Set by configureWithModel; reading widgetId or widgetType before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var widgetModel: AdInputWidgetModel
    private lateinit var textInputLayout: TextInputLayout
    private val itemContainer: ViewGroup
    private var changeListener: WidgetValueChangeListener? = null
    private var dynamicData: DynamicWidgetData? = null
    override var widgetBridge: WidgetBridge? = null
    /**
     * Holds only the model's actions whose trigger is CHANGE, filtered again only when a model
     * with a new id arrives.
     */
    private lateinit var changeActions: List<WidgetAction>

    override val widgetId: String
        get() = widgetModel.id

    override val widgetType: WidgetType
        get() = widgetModel.widgetType

    init {
        // Passing this as root attaches the inflated layout to the widget, so the container can be
        // looked up at once.
        inflate(context, R.layout.adinput_singleselect_dropdown, this)
        itemContainer =
            findViewById(R.id.singleselect_dropdown_container)
    }

    override fun configureWithModel(model: AdInputWidgetModel) {
        // The views are rebuilt only on the first call or when the id differs; a model with the
        // same id only replaces the reference, and the existing adapter, items and label stay.
        val isNewModel = !this::widgetModel.isInitialized || widgetModel.id != model.id
        widgetModel = model
        if (isNewModel) {
            // With the container empty, getTextInputLayout inflates a fresh layout, so listeners
            // are not added a second time to an old text field.
            itemContainer.removeAllViews()
            populateSingleSelectSpinner(itemContainer)
            changeActions = widgetModel.actions
                ?.filter { it.triggerEvent == WidgetActionEvent.CHANGE }
                ?: emptyList()
        }
    }

    override fun updateWithDynamicData(data: DynamicWidgetData) {
        this.dynamicData = data

        // Disable the hint animation while the adapter updates the text.
        textInputLayout.isHintAnimationEnabled = false
        val autoCompleteTextView = textInputLayout.editText as AutoCompleteTextView
        val adapter = autoCompleteTextView.adapter as SelectableItemAdapter
        // Without detaching, the text set by the adapter would call afterTextChanged and fire the
        // CLEAR actions on other widgets.
        autoCompleteTextView.removeTextChangedListener(this)
        adapter.updateWithData(autoCompleteTextView, data)
        autoCompleteTextView.addTextChangedListener(this)
        textInputLayout.isHintAnimationEnabled = true

        // Locking is applied after the text refresh and on every update, not only when the model
        // changes.
        WidgetUtils.updateTextInputLayoutLock(context, textInputLayout, data.isLocked)
    }

    override fun setChangeListener(listener: WidgetValueChangeListener) {
        this.changeListener = listener
    }

    override fun onValuesChanged(widgetModel: AdInputWidgetModel, values: Any?, commitDelay: Long) {
        changeListener?.onValuesChanged(widgetModel, values, commitDelay)
    }

    override fun updateViolation() {
        // With no dynamic data yet, both message and violationsEnabled fall back, so errorEnabled
        // is false.
        val message: String? = dynamicData?.resolveErrorMessage(context)
        val errorEnabled: Boolean = message.isNotNullOrEmpty() &&
            (dynamicData?.widgetState?.violationsEnabled ?: false)

        // Only update when we have changes. Don't recreate if identical.
        if (message != textInputLayout.error || errorEnabled != textInputLayout.isErrorEnabled) {
            // message is non-null here because errorEnabled requires isNotNullOrEmpty.
            if (errorEnabled) {
                // When errorEnabled is false no message is set; turning isErrorEnabled off hides
                // the old one.
                textInputLayout.setErrorWithCurrentHelperText(message!!)
            }
            textInputLayout.isErrorEnabled = errorEnabled
        }
    }

    private fun populateSingleSelectSpinner(spinnerContainer: ViewGroup) {
        textInputLayout = getTextInputLayout(spinnerContainer)
        textInputLayout.hint = widgetModel.label
        textInputLayout.helperText = widgetModel.helpText

        // Throws ClassCastException if the model is not a SelectWidgetModel.
        val items = (widgetModel as SelectWidgetModel).items
        val isRequired = widgetModel.required
        val adapter =
            SelectableItemAdapter(context, items, isRequired)
        val autoCompleteTextView = textInputLayout.editText as AutoCompleteTextView
        autoCompleteTextView.inputType =
            InputType.TYPE_NULL // Disable user input, but keep dropdown functional
        autoCompleteTextView.setAdapter(adapter)
        autoCompleteTextView.addTextChangedListener(this)
        autoCompleteTextView.onItemClickListener =
            OnItemClickListener { adapterView, _, i, _ ->
                val commitDelayMs = WidgetUtils.getCommitDelay(widgetModel.widgetType)
                val item =
                    adapterView.getItemAtPosition(i) as SelectableItem
                // Picking an item whose value is null also drops focus from the field.
                if (item.value == null) {
                    autoCompleteTextView.clearFocus()
                }
                // The value is marked for validation before the listener hears of it, so the
                // listener sees an up-to-date dirty state.
                dynamicData?.validateDirty(widgetModel, item.value)
                onValuesChanged(widgetModel, item.value, commitDelayMs)
            }

        WidgetUtils.showIndicatorOnFocus(this, autoCompleteTextView)
    }

    private fun getTextInputLayout(parent: ViewGroup): TextInputLayout {
        val child: View
        // Reuses the first child if one exists; after configureWithModel empties the container, a
        // new layout is always inflated.
        if (parent.childCount == 0) {
            child = LayoutInflater.from(parent.context)
                .inflate(R.layout.adinput_singleselect_inputlayout, parent, false)
            parent.addView(child)
        } else {
            child = parent.getChildAt(0)
        }
        return child as TextInputLayout
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // No action needed before text change, added to satisfy TextWatcher
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // No action needed on text change, added to satisfy TextWatcher
    }

    /**
     * Runs for user picks, because picking sets the text, but not during updateWithDynamicData,
     * which detaches this watcher.
     */
    override fun afterTextChanged(s: Editable) {
        updateViolation()

        val clearActions =
            changeActions.filter { it.type == WidgetActionType.CLEAR }
        clearActions.forEach {
            widgetBridge?.clearWidgetValues(it.targetWidgetId)
        }
    }
}
