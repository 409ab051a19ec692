/*
 * A vertical view showing a motor listing's total price under its header, and passing the price
 * links to createPriceLinks. In init it inflates its layout, binds its two text views and reads
 * the first MotorPrice cell from the presenter's current result. The whole view is hidden when no
 * such cell exists. Callers can hide just the two price texts afterwards through hidePrices.
 */
package no.fenrivex.objectpage.motor

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.objectpage.ObjectPagePresenter
import no.fenrivex.objectpage.models.motor.MotorPrice
import no.fenrivex.objectpage.price.createPriceLinks
import no.fenrivex.objectpage.results.ObjectResults
import no.fenrivex.objectpage.results.content.CellContent
import no.fenrivex.verticals.R
import org.koin.mp.KoinPlatformTools

class MotorPriceView(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: ObjectPagePresenter by lazy {
        context.getKoinScope()?.get<ObjectPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<ObjectPagePresenter>()
    }

    private val motorTotalPrice: TextView
    private val motorPriceHeader: TextView

    init {
        inflate(context, R.layout.motor_price_view, this)
        
        orientation = VERTICAL

        motorTotalPrice = findViewById(R.id.motor_total_price)
        motorPriceHeader = findViewById(R.id.motor_price_header)

        val priceAttributes = extractAttributes(presenter.state.result)

        if (priceAttributes != null) {
            // isEmpty is true only for "", so a whitespace-only total is still shown. For an empty
            // total, the header and total keep whatever visibility the layout gives them.
            if (!priceAttributes.totalPrice.isEmpty()) {
                motorPriceHeader.text = priceAttributes.priceHeader
                motorPriceHeader.visibility = VISIBLE
                motorTotalPrice.text = priceAttributes.totalPrice
                motorTotalPrice.visibility = VISIBLE
            }
            // Runs whether or not the total was shown, so links appear even with an empty total.
            createPriceLinks(presenter, priceAttributes.links)
        } else {
            visibility = GONE
        }
    }

    /**
     * Overrides the VISIBLE set in init but leaves the links and the outer view visible.
     */
    fun hidePrices() {
        motorTotalPrice.visibility = GONE
        motorPriceHeader.visibility = GONE
    }

    /**
     * Uses the data of the first MotorPrice cell under "motor-price". It returns null for a null
     * result, a missing key or no such cell.
     */
    private fun extractAttributes(objectResults: ObjectResults?): MotorPrice? {
        return objectResults?.get(PRICE_KEY)?.content
                ?.filterIsInstance<CellContent.MotorPrice>()
                ?.map { it.data }
                ?.firstOrNull()
    }

    companion object {
        const val PRICE_KEY = "motor-price"
    }

}
