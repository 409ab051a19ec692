/*
 * A labelled on/off switch that writes the model's checkedValue or uncheckedValue back to the
 * editor when the user toggles it. configureWithModel must come before updateWithDynamicData. It
 * rebuilds the texts and the change listener only when the model id differs from the previous one.
 * updateWithDynamicData detaches that listener while it sets the switch from stored data, then
 * reattaches it, so state applied from code is never reported as a user change. For the
 * "refugees_welcome" id, tracking events are also sent.
 */
package no.fenrivex.adinput.ad.editor.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import no.fenrivex.adinput.AdInputTracking
import no.fenrivex.adinput.R
import no.fenrivex.adinput.ad.editor.AdInputEditorPresenter
import no.fenrivex.adinput.ad.editor.widget.data.DynamicWidgetData
import no.fenrivex.adinput.ad.model.AdInputWidgetModel
import no.fenrivex.adinput.ad.model.SwitchWidgetModel
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.koinext.getKoinScope

import org.koin.mp.KoinPlatformTools

class SwitchWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), AdInputWidget {

    private lateinit var widgetModel: SwitchWidgetModel

    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: AdInputEditorPresenter by lazy {
        context.getKoinScope()?.get<AdInputEditorPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }
    /**
     * Lazy, so the Koin lookup happens only on the first tracking call, which only the
     * "refugees_welcome" widget makes.
     */
    private val pulseTrackerHelper: PulseTrackerHelper by lazy {
        context.getKoinScope()?.get<PulseTrackerHelper>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    /**
     * inflate attaches the layout to this view and returns this view, so the next initializer's
     * findViewById works only because it runs after this one.
     */
    private val switchCompat: SwitchCompat = inflate(context, R.layout.adinput_switch, this).findViewById(R.id.switch_compat)
    private val helpTextView: TextView = findViewById(R.id.switch_helptext)
    private var valueChangeListener: WidgetValueChangeListener? = null
    private var dynamicData: DynamicWidgetData? = null

    override var widgetBridge: WidgetBridge? = null
    private var checkedChangeListener: CompoundButton.OnCheckedChangeListener? = null
    /**
     * Limits the view-tracking event to once per widget instance, although updateWithDynamicData
     * runs many times.
     */
    private var hasTrackedHjerterom = false

    override val widgetId: String
        get() = widgetModel.id

    override val widgetType: WidgetType
        get() = widgetModel.widgetType

    init {
        WidgetUtils.showIndicatorOnFocus(this, switchCompat)
    }

    override fun setChangeListener(listener: WidgetValueChangeListener) {
        valueChangeListener = listener
    }

    override fun configureWithModel(model: AdInputWidgetModel) {
        // True when no model is set yet or the id changed. Reconfiguring with the same id only
        // swaps the widgetModel reference and keeps the existing texts and listener.
        val widgetModelChanged = !(this::widgetModel.isInitialized && widgetModel.id == model.id)
        widgetModel = model as SwitchWidgetModel

        if (widgetModelChanged) {
            switchCompat.text = model.label
            helpTextView.text = model.helpText
            // An empty or null help text hides the view entirely, so it leaves no gap.
            helpTextView.visibility = if (TextUtils.isEmpty(helpTextView.text)) View.GONE else View.VISIBLE

            // The listener is only stored here. It is attached at the end of
            // updateWithDynamicData, so toggles before the first update are not reported.
            checkedChangeListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
                val widgetValue: Any
                if (model.id == "refugees_welcome") {
                    pulseTrackerHelper.track(
                        AdInputTracking.trackClickHjerterom(
                            presenter.editor?.adId.toString(),
                            isChecked
                        )
                    )
                }
                if (isChecked) {
                    // Reads widgetModel rather than the captured model, so a same-id
                    // reconfiguration still supplies its own checked and unchecked values.
                    widgetValue = widgetModel.checkedValue
                } else {
                    widgetValue = widgetModel.uncheckedValue
                }
                // dynamicData is set by the time the listener is attached, because attaching
                // happens in updateWithDynamicData after it is assigned.
                dynamicData?.validateDirty(model, widgetValue)
                // The commit delay depends on the widget type, so the editor can hold back the
                // committed value.
                valueChangeListener?.let { it.onValuesChanged(model, widgetValue, WidgetUtils.getCommitDelay(model.widgetType)) }
            }
        }
    }

    override fun updateWithDynamicData(data: DynamicWidgetData) {
        dynamicData = data
        switchCompat.setOnCheckedChangeListener(null)

        val isEmpty = data.stringValue.isEmpty()
        // An empty stored value falls back to defaultChecked. Otherwise the switch is on only for
        // an exact match with checkedValue. Example: checkedValue "true", stored "false" or "yes"
        // gives off.
        val isChecked = if (isEmpty) widgetModel.defaultChecked else data.stringValue == widgetModel.checkedValue

        // Only writes the state when it differs, which avoids redundant checked-change work.
        if (isChecked != switchCompat.isChecked) {
            switchCompat.isChecked = isChecked
        }

        // Sends one view event per instance, carrying the state shown at that moment. Each later
        // user toggle sends a click event from the listener instead.
        if (!hasTrackedHjerterom && data.widgetId == "refugees_welcome") {
            hasTrackedHjerterom = true
            pulseTrackerHelper.track(
                AdInputTracking.trackViewHjerterom(
                    presenter.editor?.adId.toString(),
                    isChecked
                )
            )
        }

        // The lock state is reapplied on every update, so it follows the latest data.
        WidgetUtils.updateSwitchLock(context, switchCompat, data.isLocked)
        // Reattaching last means only user interaction after this point triggers value changes.
        switchCompat.setOnCheckedChangeListener(checkedChangeListener)
    }
}
