/*
 * Shows a select model's items as a vertical column of radio buttons and reports the tapped item's
 * value to a change listener. configureWithModel builds or relabels the buttons when the model id
 * changes, giving each button an id derived from its item value. updateWithDynamicData then checks
 * the button that matches the stored value. Because the same value-to-id function is used
 * everywhere, a stored value string finds its button without a lookup table. The checked-change
 * listener is attached only in updateWithDynamicData, so taps report changes only after that
 * method has run once.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.select.single

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.view.children
import com.oblera.nmp.foundation.adinput.ad.editor.widget.AdInputWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetBridge
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetUtils
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetValueChangeListener
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.DynamicWidgetData
import com.oblera.nmp.foundation.adinput.admodel.WidgetType
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel
import com.oblera.nmp.foundation.adinput.admodel.model.select.SelectWidgetModel
import com.oblera.nmp.foundation.adinput.admodel.model.select.SelectableItem
import kotlin.math.absoluteValue
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.dna.R

class RadioGroupSelectWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RadioGroup(context, attrs), AdInputWidget, RadioGroup.OnCheckedChangeListener {

    lateinit var widgetModel: SelectWidgetModel
    override var widgetBridge: WidgetBridge? = null
    override val widgetId: String
        get() = widgetModel.id

    override val widgetType: WidgetType
        get() = widgetModel.widgetType

    var dynamicData: DynamicWidgetData? = null

    private fun getCurrentValue(): String? {
        return dynamicData?.stringValue
    }

    private var changeListener: WidgetValueChangeListener? = null

    init {
        orientation = VERTICAL
        val verticalPadding = resources.getDimensionPixelSize(R.dimen.padding_xsmall)
        setPadding(0, verticalPadding, 0, verticalPadding)
    }

    override fun configureWithModel(model: AdInputWidgetModel) {
        // A repeated call with the same model id keeps the current buttons and checked state; only
        // the model reference is replaced.
        val isNew = !::widgetModel.isInitialized || widgetModel.id != model.id
        widgetModel = model as SelectWidgetModel

        if (isNew) {
            val radioButtons = widgetModel.items
            // reused/recycled radio button layout
            if (radioButtons.size == childCount) {
                populateRadioGroup(radioButtons)
            } else {
                // button count differs, so inflate the buttons anew
                removeAllViews()
                addRadioButtons(radioButtons)
            }
        }
    }

    override fun updateWithDynamicData(data: DynamicWidgetData) {
        dynamicData = data
        // Detached while checking so that restoring the stored value does not reach the change
        // listener as a user edit.
        setOnCheckedChangeListener(null)
        val currentValue = getCurrentValue()
        // With no stored value nothing is checked here, and any earlier check stays as it was.
        if (currentValue != null) {
            check(getIdForValue(currentValue))
        }
        setOnCheckedChangeListener(this)
    }

    override fun setChangeListener(listener: WidgetValueChangeListener) {
        changeListener = listener
    }

    private fun addRadioButtons(items: List<SelectableItem>) {
        items.forEach {
            // Inflating with this group as root attaches the button and returns the group, so the
            // new button is read back as the last child.
            inflate(context, no.fenrivex.ui.components.R.layout.radiobutton, this)
            val rb = this.children.last() as RadioButton
            rb.id = getIdForValue(it.value)
            updateRadioButton(rb, it.label, it.value)
        }
    }

    private fun getIdForValue(value: String?): Int {
        // Example: value "a" hashes to 97, giving id 97; a null value maps to -1, the id
        // RadioGroup uses for no selection.
        return value?.hashCode()?.absoluteValue ?: -1
    }

    fun populateRadioGroup(items: List<SelectableItem>) {
        AssertUtils.assertThat(items.size == childCount)
        // Cleared while the buttons still carry the old ids, so the old checked button is found.
        clearCheck()

        for (i in 0 until items.size) {
            val radioButton = getChildAt(i) as RadioButton?
            radioButton?.let {
                it.id = getIdForValue(items[i].value)
                updateRadioButton(it, items[i].label, items[i].value)
            }
        }
        val currentValue = getCurrentValue()
        if (currentValue != null) {
            check(getIdForValue(currentValue))
        }
    }

    fun updateRadioButton(button: RadioButton, itemLabel: String?, itemValue: String?) {
        button.text = itemLabel
        // The tag holds the item value that onCheckedChanged reports.
        button.tag = itemValue
    }

    override fun onCheckedChanged(group: RadioGroup?, selectedButtonId: Int) {
        if (group == null) {
            return
        }
        // After clearCheck the id is -1, which findViewById resolves to null, so clearing reports
        // nothing.
        val selectedButton: RadioButton? = group.findViewById(selectedButtonId)

        selectedButton?.let {
            val delay = WidgetUtils.getCommitDelay(widgetModel.widgetType)
            changeListener?.onValuesChanged(widgetModel, it.tag, delay)
        }
    }
}
