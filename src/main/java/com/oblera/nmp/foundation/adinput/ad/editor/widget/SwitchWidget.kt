/*
 * Shows a labelled switch whose checked state stands for the model's checkedValue or
 * uncheckedValue strings. configureWithModel sets the label and help text and builds the
 * checked-change listener, but only when the model id changes. updateWithDynamicData detaches that
 * listener, syncs the switch to the stored value and lock state, then reattaches it, so only user
 * toggles report values. A toggle marks dynamicData dirty and passes the new value to the change
 * listener with the type's commit delay. For id "refugees_welcome" it also sends tracking events:
 * a view event once per instance and a click event on every toggle.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import com.oblera.nmp.foundation.adinput.AdInputTracking
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.editor.AdInputEditorPresenter
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.DynamicWidgetData
import com.oblera.nmp.foundation.adinput.admodel.WidgetType
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel
import com.oblera.nmp.foundation.adinput.admodel.model.SwitchWidgetModel

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.koinext.getKoinScope

import org.koin.core.context.GlobalContext
import org.koin.mp.KoinPlatformTools

class SwitchWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs), AdInputWidget {
    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: AdInputEditorPresenter by lazy {
        context.getKoinScope()?.get<AdInputEditorPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }
    private val pulseTrackerHelper: PulseTrackerHelper by GlobalContext.get().scopeRegistry.rootScope.inject()
    /**
     * Keeps the view event to one per widget instance, even though updateWithDynamicData runs
     * repeatedly.
     */
    private var hasTrackedHjerterom: Boolean = false
    private val switchCompat: SwitchCompat
    private val helpTextView: TextView

    init {
        inflate(context, R.layout.adinput_switch, this)
        switchCompat = findViewById(R.id.switch_compat)
        helpTextView = findViewById(R.id.switch_helptext)
        WidgetUtils.showIndicatorOnFocus(this, switchCompat)
    }

    private lateinit var widgetModel: SwitchWidgetModel

    private var checkedChangeListener: CompoundButton.OnCheckedChangeListener? = null

    private var valueChangeListener: WidgetValueChangeListener? = null
    override var widgetBridge: WidgetBridge? = null

    override val widgetId: String
        get() {
        return widgetModel.id
    }

    override val widgetType: WidgetType
        get() {
        return widgetModel.widgetType
    }

    override fun setChangeListener(listener: WidgetValueChangeListener) {
        valueChangeListener = listener
    }

    private var dynamicData: DynamicWidgetData? = null

    override fun configureWithModel(model: AdInputWidgetModel) {
        //Only (re-)configure the widget if there is a new id in the model. It means a new widget is added by dependency.
        val refresh = !this::widgetModel.isInitialized || widgetModel.id != model.id
        val widgetModel = model as SwitchWidgetModel
        // Stored even without a refresh, so the listener's this.widgetModel reads pick up new
        // checked and unchecked values from a model with the same id.
        this.widgetModel = widgetModel

        if (refresh) {
            switchCompat.text = widgetModel.label
            helpTextView.text = widgetModel.helpText
            // The help line takes no space when the model has no help text.
            helpTextView.visibility = if (TextUtils.isEmpty(helpTextView.text)) View.GONE else View.VISIBLE
            checkedChangeListener = CompoundButton.OnCheckedChangeListener { _, checked ->
                if(widgetModel.id == "refugees_welcome"){
                    pulseTrackerHelper.track(AdInputTracking.trackClickHjerterom(presenter.editor?.adId.toString(), checked))
                }
                // Reads this.widgetModel rather than the captured local, so it uses the latest
                // model's values.
                val newValue = if (checked) this.widgetModel.checkedValue else this.widgetModel.uncheckedValue
                // Null only if a toggle could come before the first update, but the listener is
                // attached only inside updateWithDynamicData.
                dynamicData?.validateDirty(widgetModel, newValue)
                valueChangeListener?.onValuesChanged(widgetModel, newValue, WidgetUtils.getCommitDelay(widgetModel.widgetType))
            }
        }
    }

    override fun updateWithDynamicData(data: DynamicWidgetData) {
        dynamicData = data
        // Without detaching, setting isChecked below would fire the listener and echo the stored
        // value back as a user change.
        switchCompat.setOnCheckedChangeListener(null)
        // An empty stored value falls back to defaultChecked, or false when that is null.
        // Otherwise the switch is on only on an exact match. For example, with checkedValue "1", a
        // stored "0" is unchecked.
        val checked = if (data.stringValue.isEmpty())
            widgetModel.defaultChecked ?: false else data.stringValue == widgetModel.checkedValue

        if (checked != switchCompat.isChecked) {
            switchCompat.isChecked = checked
        }

        // The ad id is passed through toString, so a missing editor or id is sent as the text
        // "null".
        if (!hasTrackedHjerterom && data.widgetId == "refugees_welcome") {
            hasTrackedHjerterom = true
            pulseTrackerHelper.track(AdInputTracking.trackViewHjerterom(presenter.editor?.adId.toString(), checked))
        }

        WidgetUtils.updateSwitchLock(context, switchCompat, data.isLocked)
        // Reattached last so that only later user toggles report values.
        switchCompat.setOnCheckedChangeListener(checkedChangeListener)
    }
}
