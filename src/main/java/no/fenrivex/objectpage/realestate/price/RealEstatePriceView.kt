/*
 * Shows the price block of a real-estate listing. When the view is first attached, it reads the
 * "realestate-price" cell from the presenter's current result. It fills the headline label and
 * total price, or hides them, and fills the key/value list with price details. It hands the links
 * to createPriceLinks. A flag stops the block from rendering again, so rendering happens at most
 * once per instance.
 */
package no.fenrivex.objectpage.realestate.price

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.objectpage.ObjectPagePresenter
import no.fenrivex.objectpage.price.RealEstatePriceField
import no.fenrivex.objectpage.price.createPriceLinks
import no.fenrivex.ui.components.speclist.Attribute
import no.fenrivex.ui.components.speclist.KeyValueAttributeList
import no.fenrivex.verticals.R

import org.koin.mp.KoinPlatformTools

class RealEstatePriceView(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs)
{
    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: ObjectPagePresenter by lazy {
        // The presenter comes from the Koin scope tied to this view's context, or from the default
        // context's root scope if there is none. Because the lookup is lazy, it first runs in
        // onAttachedToWindow, not in the constructor.
        this.context.getKoinScope()?.get<ObjectPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }
    private val primaryPriceLabelView: TextView by ViewUtil.find(this, R.id.real_estate_price_data_primary_label)
    private val primaryPriceValueView: TextView by ViewUtil.find(this, R.id.real_estate_price_data_primary_value)
    private val priceDetailsView: KeyValueAttributeList by ViewUtil.find(this, R.id.key_value_real_estate)
    /**
     * Set only after a successful render. If the cell was missing, it stays false, so a later
     * attach tries again.
     */
    private var viewsHaveBeenInflated: Boolean = false

    init {
        // The layout is inflated into this view, which lets the ViewUtil.find delegates resolve
        // the child ids.
        inflate(context, R.layout.real_estate_price_data_view, this)
        orientation = VERTICAL
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Edit mode is skipped so the layout preview never needs the presenter.
        if (!isInEditMode && !viewsHaveBeenInflated) {
            presenter.state.result?.run {
                get("realestate-price")?.let { cell ->
                    val data = cell.content.first().data as RealEstatePriceField
                    render(data)
                    viewsHaveBeenInflated = true
                }
            }
        }
    }

    private fun render(data: RealEstatePriceField) {
        val selectedAttributes = data.priceDetails
            .map { keyValueAttribute ->
                Attribute(
                    keyValueAttribute.title,
                    keyValueAttribute.value
                )
            }

        val links = data.links

        // A blank total price hides both the header label and the value, even if priceHeader has
        // text.
        if (data.totalPrice.isNotBlank()) {
            primaryPriceLabelView.text = data.priceHeader
            primaryPriceValueView.text = data.totalPrice
        } else {
            primaryPriceLabelView.visibility = GONE
            primaryPriceValueView.visibility = GONE
        }

        priceDetailsView.setAttributes(selectedAttributes)
        createPriceLinks(presenter, links)
    }
}
