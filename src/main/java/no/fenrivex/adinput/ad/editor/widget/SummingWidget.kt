/*
 * Shows a read-only total of other widgets' values, formatted as currency under the model's label.
 * configureWithModel must run before updateWithDynamicData, because widgetModel is lateinit and
 * each update reads its addend ids. On each update the widget registers itself through the
 * WidgetBridge as depending on every addend, then adds up the values of the enabled addends. With
 * no bridge set, the displayed total is a formatted zero.
 */
package no.fenrivex.adinput.ad.editor.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import no.fenrivex.adinput.R
import no.fenrivex.adinput.ad.editor.widget.data.DynamicWidgetData
import no.fenrivex.adinput.ad.model.AdInputWidgetModel
import no.fenrivex.adinput.ad.model.SummingWidgetModel
import no.fenrivex.formatting.currency.formatBrandCurrency

class SummingWidget @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs), AdInputWidget {

    private var dynamicData: DynamicWidgetData? = null
    override var widgetBridge: WidgetBridge? = null

    override val widgetId: String
        get() = widgetModel.id

    override val widgetType: WidgetType
        get() = widgetModel.widgetType

    private lateinit var widgetModel: SummingWidgetModel

    private val labelView: TextView
    private val resultView: TextView

    init {
        inflate(context, R.layout.adinput_presentation_widget, this)

        labelView = findViewById(R.id.presentation_widget_label)
        resultView = findViewById(R.id.presentation_widget_value)
    }

    override fun configureWithModel(model: AdInputWidgetModel) {
        widgetModel = model as SummingWidgetModel
        labelView.text = widgetModel.label
    }

    override fun updateWithDynamicData(data: DynamicWidgetData) {
        dynamicData = data

        // The total starts at zero. If there are no addends, if all of them are disabled or if
        // none can be parsed, a formatted 0 is shown.
        var result = 0

        widgetBridge?.let { bridge ->
            val addendIds: List<String> = widgetModel.addendsIdentifiers
            for (externalId in addendIds) {
                // The dependency is registered on every update, whether or not the addend is
                // enabled. A disabled addend therefore still notifies this widget when it changes.
                bridge.addDependency(widgetModel.id, externalId)
                if (bridge.isWidgetEnabled(externalId)) {
                    try {
                        val paramValue = bridge.getWidgetValues(externalId)
                        val intValue: Int =
                            if (paramValue is Int) {
                                paramValue
                            } else {
                                // A value that is neither Int nor String, such as null, is skipped
                                // through continue and adds nothing.
                                if (paramValue !is String) continue
                                // A non-numeric string such as "" or "12a" throws
                                // NumberFormatException, which is caught below, so that addend
                                // counts as zero. For example, addends 100, "250" and "x" give
                                // 350.
                                paramValue.toInt()
                            }
                        result += intValue
                    } catch (e: NumberFormatException) {
                        // ignore
                    }
                }
            }
        }
        resultView.text = formatBrandCurrency(result)
    }
}
