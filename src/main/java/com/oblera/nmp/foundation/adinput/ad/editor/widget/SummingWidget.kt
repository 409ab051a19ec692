/*
 * Shows a fixed label and a currency-formatted total of the values held by other widgets, which
 * are named by the model's addend ids. configureWithModel stores the model and sets the label, and
 * must run before anything else because widgetModel is lateinit. Each updateWithDynamicData call
 * then recomputes the total from scratch. It reads each addend through widgetBridge and registers
 * that addend as a dependency of this widget. With no bridge attached, the total shows zero.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.DynamicWidgetData
import com.oblera.nmp.foundation.adinput.admodel.WidgetType
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel
import com.oblera.nmp.foundation.adinput.admodel.model.SummingWidgetModel

import no.fenrivex.formatting.currency.formatBrandCurrency

class SummingWidget @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) : LinearLayout(context, attrs), AdInputWidget {
    private val labelView: TextView
    private val resultView: TextView

    private lateinit var widgetModel: SummingWidgetModel
    override var widgetBridge: WidgetBridge? = null

    init {
        inflate(context, R.layout.adinput_presentation_widget, this)
        labelView = findViewById(R.id.presentation_widget_label)
        resultView = findViewById(R.id.presentation_widget_value)
    }

    override val widgetId: String
        get() {
        return widgetModel.id
    }

    override val widgetType: WidgetType
        get() {
        return widgetModel.widgetType
    }

    private var dynamicData: DynamicWidgetData? = null

    override fun configureWithModel(model: AdInputWidgetModel) {
        // The cast throws ClassCastException if the mapper paired this view with a different model
        // type.
        val widgetModel = model as SummingWidgetModel
        this.widgetModel = widgetModel
        labelView.text = widgetModel.label
    }

    override fun updateWithDynamicData(data: DynamicWidgetData) {
        dynamicData = data
        // Starts at zero, so no bridge, no addends or all addends disabled still show a formatted
        // 0.
        var sum = 0
        widgetBridge?.let { widgetBridge ->
            widgetModel.addendsIdentifiers.forEach { id ->
                widgetBridge.addDependency(widgetModel.id, id)
                // Disabled addends are left out of the total, but the dependency has already been
                // registered above.
                if (widgetBridge.isWidgetEnabled(id)) {
                    try {
                        val value = widgetBridge.getWidgetValues(id)
                        // An Int is added as it is, a String is parsed, and any other type, null
                        // included, counts as 0. For example, 1500, "250" and null give 1750.
                        val parsed = if (value is Int) {
                            value
                        } else if (value is String) {
                            Integer.parseInt(value)
                        } else {
                            0
                        }
                        // A String such as "12a" makes parseInt throw before this line, so only
                        // that addend is skipped and the rest still add up.
                        sum += parsed
                    } catch (e: NumberFormatException) {
                        //Cannot sum this.
                    }
                }
            }
        }
        resultView.text = sum.formatBrandCurrency()
    }
}
