/*
 * Shows a single-choice field as a vertical group of radio buttons whose ids come from item
 * values, and passes the checked button's tag, its item value, to the change listener.
 * configureWithModel must run first; for a new model id it either rebuilds the buttons or relabels
 * the existing ones. updateWithDynamicData checks the button that matches the current value while
 * the checked-change listener is detached, so only checks made by the user reach onCheckedChanged.
 */
package no.fenrivex.adinput.ad.editor.widget.select.single

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.view.children
import kotlin.math.absoluteValue
import no.fenrivex.adinput.ad.editor.widget.AdInputWidget
import no.fenrivex.adinput.ad.editor.widget.WidgetBridge
import no.fenrivex.adinput.ad.editor.widget.WidgetType
import no.fenrivex.adinput.ad.editor.widget.WidgetUtils
import no.fenrivex.adinput.ad.editor.widget.WidgetValueChangeListener
import no.fenrivex.adinput.ad.editor.widget.data.DynamicWidgetData
import no.fenrivex.adinput.ad.editor.widget.select.SelectableItem
import no.fenrivex.adinput.ad.model.AdInputWidgetModel
import no.fenrivex.adinput.ad.model.SelectWidgetModel
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.dna.R

class RadioGroupSelectWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RadioGroup(context, attrs), AdInputWidget, RadioGroup.OnCheckedChangeListener {

    private lateinit var widgetModel: SelectWidgetModel
    private var changeListener: WidgetValueChangeListener? = null
    private var dynamicData: DynamicWidgetData? = null
    override var widgetBridge: WidgetBridge? = null

    override val widgetId: String
        get() = widgetModel.id

    override val widgetType: WidgetType
        get() = widgetModel.widgetType

    init {
        orientation = VERTICAL
        val topPadding = resources.getDimensionPixelSize(R.dimen.padding_xsmall)
        setPadding(0, topPadding, 0, topPadding)
    }

    private val currentValue: String?
        get() {
            return dynamicData?.stringValue
        }

    override fun configureWithModel(model: AdInputWidgetModel) {
        val isNewModel = !this::widgetModel.isInitialized || widgetModel.id != model.id
        // Throws ClassCastException if the model is not a SelectWidgetModel.
        widgetModel = model as SelectWidgetModel
        if (isNewModel) {
            val items = widgetModel.items
            // With the same number of buttons, the existing views are kept and given new ids,
            // labels and tags instead of being inflated again.
            if (items.size != childCount) {
                removeAllViews()
                addRadioButtons(items)
            } else {
                populateRadioGroup(items)
            }
        }
    }

    override fun updateWithDynamicData(data: DynamicWidgetData) {
        this.dynamicData = data

        // Detached so that the programmatic check is not reported back as a user choice; super is
        // called directly to set the group's own listener. With no current value nothing is
        // checked, and an earlier check stays.
        super.setOnCheckedChangeListener(null)
        currentValue?.let {
            check(getIdForValue(it))
        }
        super.setOnCheckedChangeListener(this)
    }

    override fun setChangeListener(listener: WidgetValueChangeListener) {
        this.changeListener = listener
    }

    private fun addRadioButtons(items: List<SelectableItem>) {
        items.forEach { item ->
            inflate(context, no.fenrivex.ui.components.R.layout.radiobutton, this)
            // Inflating with this as root appends the button, so it is the last child.
            val radioButton = children.last() as RadioButton
            radioButton.id = getIdForValue(item.value)
            updateRadioButton(radioButton, item.label, item.value)
        }
    }

    private fun getIdForValue(value: String?): Int {
        // Example: value "a" has hashCode 97, so its button id is 97; a null value gives -1, and
        // check(-1) clears the selection.
        return value?.hashCode()?.absoluteValue ?: -1
    }

    private fun populateRadioGroup(items: List<SelectableItem>) {
        // Cleared before the ids change, because clearCheck finds the checked button by its old
        // id.
        AssertUtils.assertThat(items.size == childCount)
        // Cleared while the buttons still carry the old ids, so the old checked button is found.
        clearCheck()
        for (i in items.indices) {
            val child = getChildAt(i)
            // Children that are null are skipped; their items get no button.
            if (child != null) {
                val radioButton = child as RadioButton
                radioButton.id = getIdForValue(items[i].value)
                updateRadioButton(radioButton, items[i].label, items[i].value)
            }
        }
        // After the ids change, the button for the stored value is checked again.
        currentValue?.let {
            check(getIdForValue(it))
        }
    }

    private fun updateRadioButton(
        radioButton: RadioButton,
        itemLabel: String?,
        itemValue: String?
    ) {
        radioButton.text = itemLabel
        radioButton.tag = itemValue
    }

    override fun onCheckedChanged(group: RadioGroup?, selectedButtonId: Int) {
        // A cleared group passes -1, for which findViewById finds no button, so nothing is
        // reported.
        val radioButton = group?.findViewById<RadioButton>(selectedButtonId)
        radioButton?.let {
            val commitDelayMs = WidgetUtils.getCommitDelay(widgetModel.widgetType)
            // The tag holds the item value set in updateRadioButton, so the listener receives the
            // value and not the label.
            changeListener?.onValuesChanged(widgetModel, radioButton.tag, commitDelayMs)
        }
    }
}
