/*
 * Inflates a two-line price layout and fills it once, during construction, from the first
 * vehicle-price element with data in the presenter's current result; later state changes are not
 * read here. Without such data the whole view is GONE, while hidePrices hides only the two texts
 * and leaves the view's space in place.
 */
package com.oblera.nmp.mobility.itempage.motor

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.oblera.nmp.mobility.itempage.MobilityItemPagePresenter
import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.results.content.CellContent
import no.fenrivex.koinext.getKoinScope
import org.koin.mp.KoinPlatformTools

/**
 * The price of a vehicle from the "vehicle-price" cell; hidden when the ad has none. Its finance
 * links are drawn by FinanceLinksView.
 */
class VehiclePriceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    private val presenter: MobilityItemPagePresenter by lazy {
        // Prefers the Koin scope tied to the context and falls back to the root scope of the
        // default Koin context.
        context.getKoinScope()?.get() ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }
    private val priceHeader: TextView
    private val totalPrice: TextView

    init {
        inflate(context, R.layout.mobility_itempage_motor_price_view, this)
        orientation = VERTICAL
        priceHeader = findViewById(R.id.motor_price_header)
        totalPrice = findViewById(R.id.motor_total_price)

        // Takes the first VehiclePrice whose data is non-null; a missing result, a missing cell or
        // no data gives null.
        val price = presenter.state.result
            ?.get(PRICE_KEY)
            ?.content
            ?.filterIsInstance<CellContent.VehiclePrice>()
            ?.firstNotNullOfOrNull { it.data }
        if (price != null) {
            priceHeader.text = price.priceHeader
            totalPrice.text = price.totalPrice
        } else {
            visibility = View.GONE
        }
    }

    /**
     * Hides the two price texts; the view itself stays.
     */
    fun hidePrices() {
        priceHeader.visibility = View.GONE
        totalPrice.visibility = View.GONE
    }

    companion object {
        const val PRICE_KEY = "vehicle-price"
    }
}
