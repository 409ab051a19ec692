/*
 * Wraps a SimpleWidget postcode input and adds a city line filled from metadata. Identity,
 * configuration, violation, dynamic data and change listener calls are all forwarded to the inner
 * input. The bridge setter passes the bridge on to that input. This widget also watches the
 * input's text, so any edit clears the city until new metadata arrives.
 */
package no.fenrivex.adinput.ad.editor.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import no.fenrivex.adinput.R
import no.fenrivex.adinput.ad.editor.widget.data.DynamicWidgetData
import no.fenrivex.adinput.ad.model.AdInputWidgetModel
import no.fenrivex.androidutils.ui.ViewUtil

class PostCodeWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), AdInputWidget, TextWatcher {

    private val cityView: TextView
    private val inputWidget: SimpleWidget
    /**
     * Kept in sync with the inner input so both see the same bridge.
     */
    override var widgetBridge: WidgetBridge? = null
        set(value) {
            field = value
            inputWidget.widgetBridge = value
        }

    init {
        inflate(context, R.layout.adinput_postcodewidget, this)
        cityView = findViewById(R.id.city)
        inputWidget = findViewById(R.id.postcode)
        // Registering this widget as watcher makes afterTextChanged run on each postcode edit.
        inputWidget.addTextChangeListener(this)
    }

    override val widgetId: String
        get() = inputWidget.widgetId

    override val widgetType: WidgetType
        get() = inputWidget.widgetType

    override fun configureWithModel(model: AdInputWidgetModel) {
        inputWidget.configureWithModel(model)
    }

    override fun updateViolation() {
        inputWidget.updateViolation()
    }

    override fun updateWithDynamicData(data: DynamicWidgetData) {
        inputWidget.updateWithDynamicData(data)
    }

    override fun updateWithMetadata(metadata: Any?) {
        // Metadata must be null or a Map, or the cast throws; the city comes from its
        // "postal-name" entry.
        val map = metadata as Map<*, *>?
        val postalName = map?.get(ID_POSTAL_NAME) as String?
        ViewUtil.setTextHideEmpty(cityView, postalName)
    }

    override fun setChangeListener(listener: WidgetValueChangeListener) {
        inputWidget.setChangeListener(listener)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        // clear city when postcode change
        cityView.text = ""
        // The text was just cleared, so this always resolves to GONE.
        cityView.visibility = if (cityView.text.isEmpty()) {
            GONE
        } else {
            VISIBLE
        }
    }

    companion object {
        private const val ID_POSTAL_NAME = "postal-name"
    }
}
