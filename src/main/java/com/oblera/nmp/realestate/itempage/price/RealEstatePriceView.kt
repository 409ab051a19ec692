/*
 * Shows the price part of a real estate item page: a primary label and value pair, a key-value
 * list of price details, and price links. The layout is inflated at construction. When the view is
 * first attached, it looks up the "realestate-price" cell in the presenter's current result and
 * renders it. A flag then stops later attaches from rendering again. Callers can also call render
 * directly with a RealEstatePriceField.
 */
package com.oblera.nmp.realestate.itempage.price

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.realestate.itempage.RealestateItemPagePresenter
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.ui.components.speclist.Attribute
import no.fenrivex.ui.components.speclist.KeyValueAttributeList
import org.koin.mp.KoinPlatformTools

class RealEstatePriceView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: RealestateItemPagePresenter by lazy {
        context.getKoinScope()?.get<RealestateItemPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    private val primaryPriceLabelView by ViewUtil.find<TextView>(this, R.id.real_estate_price_data_primary_label)
    private val primaryPriceValueView by ViewUtil.find<TextView>(this, R.id.real_estate_price_data_primary_value)
    private val priceDetailsView by ViewUtil.find<KeyValueAttributeList>(this, R.id.key_value_real_estate)

    /**
     * Set only after a successful render from onAttachedToWindow. If the cell was missing, it
     * stays false, so the next attach looks again.
     */
    private var viewsHaveBeenInflated = false

    init {
        inflate(context, R.layout.realestate_itempage_real_estate_price_data_view, this)
        orientation = VERTICAL
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // In edit mode (the layout preview) the presenter is not touched, so no Koin lookup
        // happens there.
        if (!isInEditMode && !viewsHaveBeenInflated) {
            val cell = presenter.state.result?.get("realestate-price")
            if (cell != null) {
                // Expects the cell to hold at least one content entry whose data is a
                // RealEstatePriceField. Only the first entry is rendered.
                render(cell.content.first().data as RealEstatePriceField)
                viewsHaveBeenInflated = true
            }
        }
    }

    fun render(data: RealEstatePriceField) {
        val priceDetails = data.priceDetails.map { Attribute(it.title, it.value) }
        val links = data.links
        // A blank total price, such as "" or "  ", hides both the header label and the value
        // instead of showing a header with no amount.
        if (data.totalPrice.isNotBlank()) {
            primaryPriceLabelView.text = data.priceHeader
            primaryPriceValueView.text = data.totalPrice
        } else {
            primaryPriceLabelView.visibility = View.GONE
            primaryPriceValueView.visibility = View.GONE
        }
        priceDetailsView.setAttributes(priceDetails)
        // The links go out together with the lazily resolved presenter, so the first render also
        // resolves it if nothing has done so yet.
        createPriceLinks(presenter, links)
    }
}
