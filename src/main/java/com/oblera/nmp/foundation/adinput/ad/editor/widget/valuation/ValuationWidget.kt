/*
 * Shows a vehicle price estimate inside the ad editor and hides itself when there is none.
 * updateWithDynamicData parses the widget's values into a VehicleValuation, keeps it only if it
 * has an estimate, and fills the text and link views from it. updateVisibility then uses that
 * stored valuation to show or hide the widget and reports the result to the editor presenter. That
 * presenter is resolved lazily from Koin, preferring the context's scope and otherwise falling
 * back to the root scope.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.valuation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.editor.AdInputEditorPresenter
import com.oblera.nmp.foundation.adinput.ad.editor.widget.AdInputWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetBridge
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetVisibilityHandler
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.DynamicWidgetData
import com.oblera.nmp.foundation.adinput.ad.editor.widget.view.AdInputLinkView
import com.oblera.nmp.foundation.adinput.admodel.WidgetType
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel
import no.fenrivex.androidutils.ui.setTextHideEmpty
import no.fenrivex.koinext.getKoinScope
import org.koin.mp.KoinPlatformTools

class ValuationWidget @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), AdInputWidget, WidgetVisibilityHandler {

    override var widgetBridge: WidgetBridge? = null

    /**
     * Stays null until the first data update; until then widgetId is empty and widgetType is
     * UNKNOWN.
     */
    private var dynamicData: DynamicWidgetData? = null

    /**
     * Holds a value only when the latest data contained a minimum or maximum price; canShow reads
     * it.
     */
    private var valuation: VehicleValuation? = null
    override val widgetId: String
        get() = dynamicData?.widgetId.orEmpty()

    override val widgetType: WidgetType
        get() = dynamicData?.widgetType ?: WidgetType.UNKNOWN

    private val titleView: TextView
    private val headingView: TextView
    private val priceRangeView: TextView
    private val estimateBasisView: TextView
    private val disclaimerView: TextView
    private val externalLinkView: AdInputLinkView
    /**
     * Resolved on first use rather than at construction. The context's Koin scope is tried first,
     * and the global root scope is used when that lookup yields null.
     */
    private val presenter: AdInputEditorPresenter by lazy {
        this.context.getKoinScope()?.get<AdInputEditorPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<AdInputEditorPresenter>()
    }

    init {
        // The layout is inflated into this view before the lookups, so each id below must exist in
        // that layout.
        inflate(context, R.layout.adinput_valuation_widget, this)
        titleView = findViewById(R.id.valuation_widget_title)
        headingView = findViewById(R.id.valuation_widget_estimate_heading)
        priceRangeView = findViewById(R.id.valuation_widget_estimate_price)
        estimateBasisView = findViewById(R.id.valuation_widget_estimate_basis)
        disclaimerView = findViewById(R.id.valuation_widget_disclaimer)
        externalLinkView = findViewById(R.id.valuation_widget_link)
    }

    override fun configureWithModel(model: AdInputWidgetModel) {
        // Only the title comes from the model; every other text comes from the dynamic values.
        titleView.text = model.label
    }

    override fun updateVisibility() {
        visibility = if (canShow()) View.VISIBLE else View.GONE
        // The presenter is told the visibility just applied, under this widget's id.
        presenter.onWidgetSelfVisibilityChange(widgetId, visible = visibility == View.VISIBLE)
    }

    override fun canShow(): Boolean = valuation?.hasValidEstimate ?: false

    override fun updateWithDynamicData(data: DynamicWidgetData) {
        this.dynamicData = data

        // The values must be a Map or null. Null, or a map without prices, leaves valuation null.
        valuation = VehicleValuation(data.values as Map<*, *>?).takeIf { vehicle -> vehicle.hasValidEstimate }

        // When there is no estimate, the views keep their previous text. Visibility changes only
        // when updateVisibility is called afterwards.
        valuation?.run {
            priceRangeView.text = formattedEstimate

            headingView.setTextHideEmpty(heading)
            disclaimerView.setTextHideEmpty(disclaimer)
            estimateBasisView.setTextHideEmpty(estimateBasis)

            externalLinkView.setExternalLink(externalUrlLabel, externalUrl)
        }
    }
}
