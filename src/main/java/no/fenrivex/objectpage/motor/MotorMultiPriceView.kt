/*
 * A vertical view showing a listing's main price, plus a secondary price with its heading, or
 * hiding itself when the result has no multi-price cell. In init it inflates its layout, pulls the
 * first MultiPrice cell's data from the presenter's current result and fills the three text views.
 * It then hands the price links to createPriceLinks together with the presenter. The result is
 * read only once, during construction.
 */
package no.fenrivex.objectpage.motor

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import no.fenrivex.androidutils.ui.ViewUtil.find
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.objectpage.ObjectPagePresenter
import no.fenrivex.objectpage.models.motor.MultiPriceData
import no.fenrivex.objectpage.price.createPriceLinks
import no.fenrivex.objectpage.results.ObjectResults
import no.fenrivex.objectpage.results.content.CellContent
import no.fenrivex.verticals.R
import org.koin.mp.KoinPlatformTools

class MotorMultiPriceView(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: ObjectPagePresenter by lazy {
        context.getKoinScope()?.get<ObjectPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<ObjectPagePresenter>()
    }

    private val mainPrice: TextView by find(R.id.main_price)
    private val secondaryPriceHeading: TextView by find(R.id.secondary_price_heading)
    private val secondaryPrice: TextView by find(R.id.secondary_price)

    init {
        inflate(context, R.layout.motor_multiprice_view, this)

        orientation = VERTICAL

        val multiPriceAttrs = extractAttributes(presenter.state.result)

        if (multiPriceAttrs != null) {
            // A null mainPrice or secondaryPrice sets null text, which a TextView shows as empty
            // rather than hiding.
            mainPrice.text = multiPriceAttrs.mainPrice?.priceValue
            secondaryPriceHeading.text = multiPriceAttrs.secondaryPrice?.title
            secondaryPrice.text = multiPriceAttrs.secondaryPrice?.priceValue
            // Links are passed on only when multi-price data exists. A hidden view never gets
            // them.
            createPriceLinks(presenter, multiPriceAttrs.links)
        } else {
            visibility = GONE
        }
    }

    /**
     * Takes the data of the first MultiPrice cell under "multi-price". It returns null for a null
     * result, a missing key or no such cell.
     */
    private fun extractAttributes(objectResults: ObjectResults?): MultiPriceData? {
        return objectResults?.get(MULTI_PRICE_KEY)?.content
                ?.filterIsInstance<CellContent.MultiPrice>()
                ?.map { it.data }
                ?.firstOrNull()
    }

    companion object {
        const val MULTI_PRICE_KEY = "multi-price"
    }

}
