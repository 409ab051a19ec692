/*
 * Shows a select model's items as a dropdown inside a TextInputLayout that can't be typed into,
 * and reports the picked value. configureWithModel must run first: it sets the model and builds
 * the layout, adapter and listeners, which updateWithDynamicData and updateViolation then use.
 * Picking an item validates the value against the dynamic data and passes it to the change
 * listener with a delay based on the widget type. Each change to the field's text checks the error
 * display again and clears the target widget of every CHANGE-triggered CLEAR action. During
 * adapter updates the text watcher is detached, so those updates don't trigger that work.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.select.single

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout

import com.google.android.material.textfield.TextInputLayout
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.editor.widget.AdInputWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetBridge
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetUtils
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetValueChangeListener
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.DynamicWidgetData
import com.oblera.nmp.foundation.adinput.ad.editor.widget.select.SelectableItemAdapter
import com.oblera.nmp.foundation.adinput.admodel.WidgetType
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel
import com.oblera.nmp.foundation.adinput.admodel.model.action.WidgetAction
import com.oblera.nmp.foundation.adinput.admodel.model.action.WidgetActionEvent
import com.oblera.nmp.foundation.adinput.admodel.model.action.WidgetActionType
import com.oblera.nmp.foundation.adinput.admodel.model.select.SelectWidgetModel
import com.oblera.nmp.foundation.adinput.admodel.model.select.SelectableItem

import no.fenrivex.android.ui.text.setErrorWithCurrentHelperText
import no.fenrivex.kotlinext.isNotNullOrEmpty

/**
 * Custom spinner for select widgets
 */
@SuppressLint("ViewConstructor")
internal class DropdownSingleSelectWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), AdInputWidget, TextWatcher, WidgetValueChangeListener {

    /**
     * Used only to clear the values of other widgets named by CLEAR actions.
     */
    override var widgetBridge: WidgetBridge? = null

    override val widgetId: String
        get() = widgetModel.id

    override val widgetType: WidgetType
        get() = widgetModel.widgetType

    private val itemContainer: ViewGroup

    private lateinit var widgetModel: AdInputWidgetModel
    /**
     * Holds only the actions whose trigger event is CHANGE, and is rebuilt along with the views
     * when the model id changes.
     */
    private lateinit var changeActions: List<WidgetAction>

    private var changeListener: WidgetValueChangeListener? = null
    /**
     * Stays null until the first updateWithDynamicData, so until then no error is shown and item
     * picks skip validation.
     */
    private var dynamicData: DynamicWidgetData? = null
    private lateinit var textInputLayout: TextInputLayout

    override fun configureWithModel(model: AdInputWidgetModel) {

        // no model set yet or id doesnt match
        val modelChanged = !::widgetModel.isInitialized || widgetModel.id != model.id

        // The new model is stored even when its id matches, but views and actions are rebuilt only
        // when the id differs, so a same-id model's label, help text, items and actions are not
        // applied again.
        widgetModel = model
        if (modelChanged) {

            itemContainer.removeAllViews()
            populateSingleSelectSpinner(itemContainer)

            // populate custom properties
            changeActions = widgetModel.actions?.filter { it.triggerEvent == WidgetActionEvent.CHANGE } ?: emptyList()
        }
    }

    override fun updateWithDynamicData(data: DynamicWidgetData) {
        dynamicData = data

        // disable hint animation while the adapter is updated
        textInputLayout.isHintAnimationEnabled = false

        val autocompletetextview = textInputLayout.editText as AutoCompleteTextView
        val adapter = autocompletetextview.adapter as SelectableItemAdapter
        // Detaching the watcher stops the adapter's text update from running afterTextChanged, so
        // no violation check and no CLEAR actions fire.
        autocompletetextview.removeTextChangedListener(this)
        adapter.updateWithData(autocompletetextview, data)
        autocompletetextview.addTextChangedListener(this)

        // enable animator
        textInputLayout.isHintAnimationEnabled = true

        WidgetUtils.updateTextInputLayoutLock(context, textInputLayout, data.isLocked)
    }

    override fun setChangeListener(listener: WidgetValueChangeListener) {
        changeListener = listener
    }

    override fun onValuesChanged(widgetModel: AdInputWidgetModel, values: Any?, commitDelay: Long) {
        changeListener?.onValuesChanged(widgetModel, values, commitDelay)
    }

    override fun updateViolation() {

        val errorText = dynamicData?.resolveErrorMessage(context)
        // Shown only if the message is non-empty and violations are enabled for the widget; a null
        // state counts as disabled.
        val errorTextVisible = errorText.isNotNullOrEmpty() && dynamicData?.widgetState?.violationsEnabled ?: false

        // The view is touched only when the message or its visibility actually differs from what
        // is shown.
        if (errorText != textInputLayout.error || errorTextVisible != textInputLayout.isErrorEnabled) {

            if (errorTextVisible) {
                textInputLayout.setErrorWithCurrentHelperText(errorText!!)
            }
            textInputLayout.isErrorEnabled = errorTextVisible // call after setting the error
        }
    }

    fun populateSingleSelectSpinner(parent: ViewGroup) {

        textInputLayout = getTextInputLayout(parent)
        textInputLayout.hint = widgetModel.label
        textInputLayout.helperText = widgetModel.helpText

        // The model must be a SelectWidgetModel, or this cast throws.
        val items = (widgetModel as SelectWidgetModel).items
        val adapter = SelectableItemAdapter(context, items, widgetModel.required)

        val autcompletetextview = textInputLayout.editText as AutoCompleteTextView
        // An input type of 0 leaves the field without a text class, so picking from the list is
        // the only way to set it.
        autcompletetextview.inputType = 0 // prevents text editing, keyboard is not shown
        autcompletetextview.setAdapter(adapter)
        autcompletetextview.addTextChangedListener(this)
        autcompletetextview.onItemClickListener = AdapterView.OnItemClickListener { adapterView, _, position, _ ->
            val commitDelay = WidgetUtils.getCommitDelay(widgetModel.widgetType)

            val selectedItem = adapterView.getItemAtPosition(position) as SelectableItem

            // nullify focus if clear selection
            if (selectedItem.value == null) {
                autcompletetextview.clearFocus()
            }

            // Validation runs before listeners hear of the value, so the dynamic data state is up
            // to date when they react.
            dynamicData?.validateDirty(widgetModel, selectedItem.value)
            onValuesChanged(widgetModel, selectedItem.value, commitDelay)
        }

        WidgetUtils.showIndicatorOnFocus(this, autcompletetextview)
    }

    /**
     * With an empty container a new layout is inflated and added. Because configureWithModel
     * empties the container first, that path is the one taken there.
     */
    fun getTextInputLayout(decorParent: ViewGroup): TextInputLayout = if (decorParent.childCount == 0) {
        val view = LayoutInflater.from(decorParent.context).inflate(R.layout.adinput_singleselect_inputlayout, decorParent, false)
        decorParent.addView(view)
        view as TextInputLayout
    } else {
        decorParent.getChildAt(0) as TextInputLayout
    }

    /**
     * Triggers when text is changed
     */
    override fun afterTextChanged(s: Editable) {
        updateViolation()

        // Runs on each text change, including the one caused by picking an item, so targets are
        // cleared again even if the same value is picked.
        changeActions.filter { it.type == WidgetActionType.CLEAR }.forEach {
            widgetBridge?.clearWidgetValues(it.targetWidgetId)
        }
    }

    init {
        // Declared after the members, but these two lines still run when the view is built, so
        // itemContainer is set before any method can use it.
        inflate(context, R.layout.adinput_singleselect_dropdown, this)
        itemContainer = findViewById(R.id.singleselect_dropdown_container)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
}
