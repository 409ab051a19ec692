/*
 * Shows a formatted price and an optional info text, inflated from its own layout and filled
 * through populate.
 */
package no.fenrivex.adinput.product.publishchoice.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import no.fenrivex.adinput.R
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.formatting.currency.formatBrandCurrency

class ChoiceCardPriceLayout : LinearLayout {

    private val priceView: TextView by ViewUtil.find(this, R.id.choice_price_price)
    private val separatorView: View by ViewUtil.find(this, R.id.choice_price_separator)
    private val infoView: TextView by ViewUtil.find(this, R.id.choice_price_info)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(R.layout.publish_choice_price_layout, this, true)
    }

    /**
     * Delegates with null attributes, so the inflation in the primary constructor still runs.
     */
    constructor(context: Context) : this(context, null)

    /**
     * The price goes through formatBrandCurrency; a null info clears the info text.
     */
    fun populate(price: Long, info: String?) {
        priceView.text = formatBrandCurrency(price)
        infoView.text = info
    }
}
