/*
 * Shows a motor item's price header, total price and price links, taking them from the item page
 * presenter's results. All of this happens once, in init. The view reads the first motor price
 * cell stored under PRICE_KEY. If there is no such cell, the whole view is gone. hidePrices can
 * later hide the two price texts and leaves the links alone.
 */
package com.oblera.nmp.mobility.itempage.motor

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.oblera.nmp.mobility.itempage.MobilityItemPagePresenter
import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.models.motor.MotorPrice
import com.oblera.nmp.mobility.itempage.price.createPriceLinks
import com.oblera.nmp.mobility.itempage.results.ObjectResults
import com.oblera.nmp.mobility.itempage.results.content.CellContent
import no.fenrivex.koinext.getKoinScope
import org.koin.mp.KoinPlatformTools

class MotorPriceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: MobilityItemPagePresenter by lazy {
        context.getKoinScope()?.get() ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }
    private lateinit var motorTotalPrice: TextView
    private lateinit var motorPriceHeader: TextView

    init {
        inflate(context, R.layout.mobility_itempage_motor_price_view, this)
        orientation = VERTICAL

        motorTotalPrice = findViewById(R.id.motor_total_price)
        motorPriceHeader = findViewById(R.id.motor_price_header)

        // This is the first use of presenter, so the Koin lookup runs here during construction.
        // The results are read only once, so later state changes do not reach this view.
        val price = presenter.state.result.extractAttributes()
        if (price != null) {
            // With an empty total, neither text view is touched and both keep what the layout set.
            // The links are still created.
            if (price.totalPrice.isNotEmpty()) {
                motorPriceHeader.text = price.priceHeader
                motorPriceHeader.visibility = View.VISIBLE
                motorTotalPrice.text = price.totalPrice
                motorTotalPrice.visibility = View.VISIBLE
            }
            createPriceLinks(presenter, price.links)
        } else {
            // This covers null results, a missing "motor-price" key, null content, or content that
            // has no MotorPrice cell.
            visibility = View.GONE
        }
    }

    /**
     * The lateinit views are assigned in init, so this works on any constructed instance.
     */
    fun hidePrices() {
        motorTotalPrice.visibility = View.GONE
        motorPriceHeader.visibility = View.GONE
    }

    private fun ObjectResults?.extractAttributes(): MotorPrice? {
        // Any content that is not a MotorPrice cell is skipped. The data of the first match is
        // returned, or null if nothing matches.
        return this?.get(PRICE_KEY)?.content?.filterIsInstance<CellContent.MotorPrice>()?.map { it.data }?.firstOrNull()
    }

    companion object {
        const val PRICE_KEY = "motor-price"
    }
}
