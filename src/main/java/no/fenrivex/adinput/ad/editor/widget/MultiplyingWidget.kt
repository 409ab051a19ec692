/*
 * Shows a read-only label and a currency-formatted value. The value is another widget's value
 * times the model's quantity, or the dynamic data value when there is no linked value.
 * configureWithModel must run first, because it sets the lateinit model that widgetId, widgetType
 * and updateWithDynamicData read. Each updateWithDynamicData call then registers the dependency
 * through the bridge and recomputes the text.
 */
package no.fenrivex.adinput.ad.editor.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import no.fenrivex.adinput.R
import no.fenrivex.adinput.ad.editor.widget.data.DynamicWidgetData
import no.fenrivex.adinput.ad.model.AdInputWidgetModel
import no.fenrivex.adinput.ad.model.MultiplyingWidgetModel
import no.fenrivex.formatting.currency.formatCurrencyWithoutSymbol

class MultiplyingWidget @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), AdInputWidget {

    private val labelView: TextView
    private val resultView: TextView
    private lateinit var widgetModel: MultiplyingWidgetModel
    /**
     * Id of the widget whose value is multiplied; when null, the dynamic data value is shown as it
     * is.
     */
    private var multiplierFieldId: String? = null
    private var dynamicData: DynamicWidgetData? = null

    override var widgetBridge: WidgetBridge? = null

    override val widgetId: String
        get() = widgetModel.id

    override val widgetType: WidgetType
        get() = widgetModel.widgetType

    init {
        View.inflate(context, R.layout.adinput_presentation_widget, this)
        labelView = findViewById(R.id.presentation_widget_label)
        resultView = findViewById(R.id.presentation_widget_value)
    }

    override fun configureWithModel(model: AdInputWidgetModel) {
        widgetModel = model as MultiplyingWidgetModel
        multiplierFieldId = widgetModel.multiplierFieldId
        labelView.setText(widgetModel.label)
    }

    @SuppressLint("SetTextI18n")
    override fun updateWithDynamicData(data: DynamicWidgetData) {
        dynamicData = data
        // This registration is repeated on every update call, not done once at configuration.
        multiplierFieldId?.let {
            widgetBridge?.addDependency(widgetModel.id, it)
        }
        val originValue = try {
            // Example: a linked String "3" with quantity 2 gives 6.0, while "2.5" fails toLong and
            // ends as 0.0. The fallback value is not multiplied by quantity, and null data values
            // become an empty string that also parses to 0.0.
            when (val otherWidget = multiplierFieldId?.let { widgetBridge?.getWidgetValues(it) }) {
                // no linked widget value: fall back to the dynamic data value
                null -> (data.values?.toString() ?: "").toDouble()
                is Int -> otherWidget.toDouble() * widgetModel.quantity
                is String -> otherWidget.toLong().toDouble() * widgetModel.quantity
                else -> 0.0
            }

        } catch (e: NumberFormatException) {
            0.0
        }
        resultView.text = "" + originValue.formatCurrencyWithoutSymbol() + widgetModel.postfix
    }
}
