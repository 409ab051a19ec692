/*
 * A form field that shows a label, help text and one radio button per item of a select model.
 * configureWithModel must run first, because it stores the model that widgetId, widgetType and the
 * change callback read, and it rebuilds the buttons. Each button gets an id derived from its item
 * value and keeps that value as its tag. updateWithDynamicData then checks the button matching the
 * stored string value and attaches the listener that reports later picks.
 */
package no.fenrivex.adinput.ad.editor.widget.questionform

import android.content.Context
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.children

import kotlin.math.absoluteValue

import no.fenrivex.adinput.R
import no.fenrivex.adinput.ad.editor.widget.AdInputWidget
import no.fenrivex.adinput.ad.editor.widget.WidgetBridge
import no.fenrivex.adinput.ad.editor.widget.WidgetType
import no.fenrivex.adinput.ad.editor.widget.WidgetValueChangeListener
import no.fenrivex.adinput.ad.editor.widget.data.DynamicWidgetData
import no.fenrivex.adinput.ad.editor.widget.select.SelectableItem
import no.fenrivex.adinput.ad.model.AdInputWidgetModel
import no.fenrivex.adinput.ad.model.SelectWidgetModel
import no.fenrivex.androidutils.ui.setTextHideEmpty

class QuestionWidget(context: Context) : RelativeLayout(context), AdInputWidget {
    private val labelView: TextView
    private val helpTextView: TextView
    private val radioGroup: RadioGroup

    /**
     * lateinit, so widgetId, widgetType and the checked-change callback throw if they run before
     * configureWithModel.
     */
    private lateinit var widgetModel: SelectWidgetModel
    private var dynamicData: DynamicWidgetData? = null

    private var changeListener: WidgetValueChangeListener? = null

    override var widgetBridge: WidgetBridge? = null
    override val widgetId: String
        get() = widgetModel.id

    override val widgetType: WidgetType
        get() = widgetModel.widgetType

    private val currentValue: String?
        get() = dynamicData?.stringValue

    init {
        inflate(context, R.layout.adinput_question_widget, this)
        labelView = findViewById(R.id.question_label)
        helpTextView = findViewById(R.id.question_helptext)
        radioGroup = findViewById(R.id.question_radio_group)
    }

    override fun configureWithModel(model: AdInputWidgetModel) {
        widgetModel = model as SelectWidgetModel

        labelView.setTextHideEmpty(widgetModel.label)
        helpTextView.setTextHideEmpty(widgetModel.helpText)

        // Clearing first keeps a repeated configuration from stacking a second set of buttons.
        radioGroup.removeAllViews()
        addRadioButtons(model.items)
    }

    override fun updateWithDynamicData(data: DynamicWidgetData) {
        dynamicData = data

        // The listener is detached before check so that selecting the stored value from code is
        // not reported back as a user change.
        radioGroup.setOnCheckedChangeListener(null)
        currentValue?.let { value ->
            radioGroup.check(getIdForValue(value))
        }

        // The tag set in addRadioButtons is the item value, so the listener hands the value on
        // rather than the view id.
        radioGroup.setOnCheckedChangeListener { radioGroup, checkedId ->
            val radioButton: RadioButton? = radioGroup?.findViewById(checkedId)
            if (radioButton != null) {
                changeListener?.onValuesChanged(widgetModel, radioButton.tag, 0)
            }
        }
    }

    override fun setChangeListener(listener: WidgetValueChangeListener) {
        changeListener = listener
    }

    private fun addRadioButtons(items: List<SelectableItem>) {
        items.forEach { item ->
            inflate(context, no.fenrivex.ui.components.R.layout.radiobutton, radioGroup)
            // inflate with a root attaches the button to the group and returns the root, so the
            // new button is read back as the group's last child.
            val radioButton: RadioButton = radioGroup.children.last() as RadioButton

            radioButton.id = getIdForValue(item.value)
            radioButton.text = item.label
            radioButton.tag = item.value
        }
    }

    // View id derived from the option value so the checked button can be found again
    private fun getIdForValue(value: String?) = value?.hashCode()?.absoluteValue ?: -1

}
