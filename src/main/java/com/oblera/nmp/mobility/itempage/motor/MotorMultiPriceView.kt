/*
 * Shows a main price and a titled secondary price for a vehicle, filled once from the item-page
 * presenter's result while the view is constructed. extractAttributes pulls the first MultiPrice
 * cell under the "vehicle-price" entry. If there is none, the whole view becomes GONE; otherwise
 * the three text views are set from it.
 */
package com.oblera.nmp.mobility.itempage.motor

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.oblera.nmp.mobility.itempage.MobilityItemPagePresenter
import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.models.motor.MultiPriceData
import com.oblera.nmp.mobility.itempage.results.ObjectResults
import com.oblera.nmp.mobility.itempage.results.content.CellContent
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope
import org.koin.mp.KoinPlatformTools

class MotorMultiPriceView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * These views are read only after inflate in init, so their ids must exist in that layout.
     */
    private val mainPrice: TextView by ViewUtil.find(this, R.id.main_price)
    private val secondaryPriceHeading: TextView by ViewUtil.find(this, R.id.secondary_price_heading)
    private val secondaryPrice: TextView by ViewUtil.find(this, R.id.secondary_price)

    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: MobilityItemPagePresenter by lazy {
        context.getKoinScope()?.get<MobilityItemPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<MobilityItemPagePresenter>()
    }

    init {
        inflate(context, R.layout.mobility_itempage_motor_multiprice_view, this)
        orientation = VERTICAL

        val price = extractAttributes(presenter.state.result)

        price?.let {
            // Each part of the price may be null, in which case the matching TextView is given
            // null text and shows empty while the view stays visible.
            mainPrice.text = price.mainPrice?.priceValue
            secondaryPriceHeading.text = price.secondaryPrice?.title
            secondaryPrice.text = price.secondaryPrice?.priceValue
        } ?: run {
            visibility = View.GONE
        }
    }
    /**
     * Returns null for a null result, a missing entry or a list with no MultiPrice cell.
     */
    fun extractAttributes(objectResults: ObjectResults?): MultiPriceData? {
        if (objectResults != null) {
            return objectResults
                .get("vehicle-price")
                ?.content
                ?.filterIsInstance<CellContent.MultiPrice>()
                ?.map { content ->
                    content.data as MultiPriceData
                }?.firstOrNull()
        }
        return null
    }
    companion object {
        const val MULTI_PRICE_KEY = "multi-price"
    }
}
