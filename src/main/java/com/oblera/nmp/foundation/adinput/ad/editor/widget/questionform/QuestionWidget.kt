/*
 * Shows a single-choice question as a label, help text and a radio group with one button per
 * selectable item, and passes the chosen item's value to a change listener. configureWithModel
 * must run before the other calls, because widgetId, widgetType and the checked-change callback
 * read the lateinit model. updateWithDynamicData restores a stored value by mapping it to the same
 * button id that was given to that button when it was built.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.questionform

import android.content.Context
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.children
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.editor.widget.AdInputWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetBridge
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetValueChangeListener
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.DynamicWidgetData
import com.oblera.nmp.foundation.adinput.admodel.WidgetType
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel
import com.oblera.nmp.foundation.adinput.admodel.model.select.SelectWidgetModel
import com.oblera.nmp.foundation.adinput.admodel.model.select.SelectableItem
import kotlin.math.absoluteValue
import no.fenrivex.androidutils.ui.setTextHideEmpty

class QuestionWidget(context: Context) : RelativeLayout(context), AdInputWidget {
  override var widgetBridge: WidgetBridge? = null
  private lateinit var widgetModel: SelectWidgetModel
  override val widgetId: String
    get() = widgetModel.id
  override val widgetType: WidgetType
    get() = widgetModel.widgetType

  private val labelView: TextView
  private val helpTextView: TextView
  private val radioGroup: RadioGroup
  private var changeListener: WidgetValueChangeListener? = null

  private var dynamicData: DynamicWidgetData? = null

  init {
    View.inflate(context, R.layout.adinput_question_widget, this)
    labelView = findViewById(R.id.question_label)
    helpTextView = findViewById(R.id.question_helptext)
    radioGroup = findViewById(R.id.question_radio_group)
  }

  private fun getCurrentValue(): String? {
    return dynamicData?.stringValue
  }

  override fun configureWithModel(model: AdInputWidgetModel) {
    // The cast throws ClassCastException for any model that is not a SelectWidgetModel.
    widgetModel = model as SelectWidgetModel

    labelView.setTextHideEmpty(widgetModel.label)
    helpTextView.setTextHideEmpty(widgetModel.helpText)

    // Clearing the group first stops a repeated configure from stacking a second set of buttons.
    radioGroup.removeAllViews()
    addRadioButtons(model.items)
  }

  override fun updateWithDynamicData(data: DynamicWidgetData) {
    dynamicData = data

    // The listener is detached while the stored value is checked, so restoring it is not reported
    // back as a user change.
    radioGroup.setOnCheckedChangeListener(null)
    // When no value is stored, the current selection is left as it is.
    getCurrentValue()?.also { value -> radioGroup.check(getIdForValue(value)) }
    radioGroup.setOnCheckedChangeListener { group: RadioGroup?, checkedId: Int ->
      group?.findViewById<RadioButton?>(checkedId)?.also {
        // The button's tag holds the item's value, so the listener receives a value rather than a
        // view id.
        changeListener?.onValuesChanged(widgetModel, it.tag, 0L)
      }
    }
  }

  override fun setChangeListener(listener: WidgetValueChangeListener) {
    changeListener = listener
  }

  /**
   * An id is the absolute hash of the value, or -1 for a null value.
   */
  fun addRadioButtons(items: List<SelectableItem>) {
    items.forEach {
      View.inflate(context, no.fenrivex.ui.components.R.layout.radiobutton, radioGroup)
      // Inflating with the group as root attaches the button there, so the new button is the
      // group's last child.
      val rb: RadioButton = radioGroup.children.last() as RadioButton

      // Note: Make radioButton.id static constant from value - make sure the same value gets the
      // same id.
      rb.id = getIdForValue(it.value)
      rb.text = it.label
      rb.tag = it.value
    }
  }

  // Note: Make radioButton.id static constant from value - make sure the same value gets the same
  // id.
  fun getIdForValue(value: String?) = value?.hashCode()?.absoluteValue ?: -1
}
