/*
 * Shows a vehicle price estimate in the ad editor and hides itself when there is no estimate.
 * configureWithModel sets the title. updateWithDynamicData parses the widget values into a
 * VehicleValuation and fills the views. updateVisibility derives visibility from that parsed
 * valuation and reports it to the presenter. Until updateWithDynamicData has run, valuation is
 * null, so updateVisibility hides the widget.
 */
package no.fenrivex.adinput.ad.editor.widget.valuation

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.isVisible

import kotlin.jvm.JvmOverloads

import no.fenrivex.adinput.R
import no.fenrivex.adinput.ad.editor.AdInputEditorPresenter
import no.fenrivex.adinput.ad.editor.widget.AdInputWidget
import no.fenrivex.adinput.ad.editor.widget.WidgetBridge
import no.fenrivex.adinput.ad.editor.widget.WidgetType
import no.fenrivex.adinput.ad.editor.widget.WidgetVisibilityHandler
import no.fenrivex.adinput.ad.editor.widget.data.DynamicWidgetData
import no.fenrivex.adinput.ad.editor.widget.view.AdInputLinkView
import no.fenrivex.adinput.ad.model.AdInputWidgetModel
import no.fenrivex.androidutils.ui.setTextHideEmpty
import no.fenrivex.koinext.getKoinScope

import org.koin.mp.KoinPlatformTools

internal class ValuationWidget @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs), AdInputWidget, WidgetVisibilityHandler {

    override var widgetBridge: WidgetBridge? = null
    private var dynamicData: DynamicWidgetData? = null
    /**
     * Set only when the parsed data holds at least one price bound, and otherwise null, which
     * makes canShow false.
     */
    private var valuation: VehicleValuation? = null

    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: AdInputEditorPresenter by lazy {
        // Because the property is lazy, no Koin lookup happens at construction. It first happens
        // when updateVisibility reads the presenter.
        this.context.getKoinScope()?.get<AdInputEditorPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    /**
     * The layout must be inflated before the findViewById initializers below, which run after this
     * block in declaration order.
     */
    init {
        inflate(context, R.layout.adinput_valuation_widget, this)
    }

    private val titleView: TextView = findViewById(R.id.valuation_widget_title)
    private val headingView: TextView = findViewById(R.id.valuation_widget_estimate_heading)
    private val priceRangeView: TextView = findViewById(R.id.valuation_widget_estimate_price)
    private val estimateBasisView: TextView = findViewById(R.id.valuation_widget_estimate_basis)
    private val disclaimerView: TextView = findViewById(R.id.valuation_widget_disclaimer)
    private val externalLinkView: AdInputLinkView = findViewById(R.id.valuation_widget_link)

    /**
     * Before any dynamic data arrives, the id is empty and the type is UNKNOWN.
     */
    override val widgetId: String get() = dynamicData?.widgetId ?: ""

    override val widgetType: WidgetType get() = dynamicData?.widgetType ?: WidgetType.UNKNOWN

    override fun configureWithModel(model: AdInputWidgetModel) {
        titleView.text = model.label
    }

    /**
     * The new visibility is passed to the presenter together with this widget's id.
     */
    override fun updateVisibility() {
        isVisible = canShow()
        presenter.onWidgetSelfVisibilityChange(widgetId, isVisible)
    }

    override fun canShow(): Boolean {
        return valuation?.hasValidEstimate == true
    }

    override fun updateWithDynamicData(data: DynamicWidgetData) {
        dynamicData = data
        // The values must be a Map or null. A map without a usable min or max yields a null
        // valuation, and the view updates below are then skipped.
        valuation = VehicleValuation(data.values as Map<*, *>?).takeIf { it.hasValidEstimate }

        valuation?.run {
            // The price is set directly, while the optional texts and the link go through helpers
            // that receive possibly null values.
            priceRangeView.text = formattedEstimate
            headingView.setTextHideEmpty(heading)
            disclaimerView.setTextHideEmpty(disclaimer)
            estimateBasisView.setTextHideEmpty(estimateBasis)
            externalLinkView.setExternalLink(externalUrlLabel, externalUrl)
        }
    }
}
