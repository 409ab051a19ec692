/*
 * Shows a choice's price, formatted as brand currency, with an optional info line, in a linear
 * layout that inflates its own XML resource.
 */
package com.oblera.nmp.foundation.adinput.product.publish.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.oblera.nmp.foundation.adinput.R
import no.fenrivex.androidutils.ui.find
import no.fenrivex.formatting.currency.formatBrandCurrency

class ChoiceCardPriceLayout(context: Context, attributes: AttributeSet?) :
    LinearLayout(context, attributes) {
    private val priceView: TextView by find(R.id.choice_price_price)
    private val infoView: TextView by find(R.id.choice_price_info)

    constructor(context: Context) : this(context, null)

    init {
        // Inflating into this view at construction puts the price and info child views in place
        // before populate looks them up.
        LayoutInflater
            .from(context)
            .inflate(R.layout.publish_choice_price_layout, this, true)
    }

    fun populate(price: Double, info: String?) {
        priceView.text = price.formatBrandCurrency()
        // A null info leaves the info text empty.
        infoView.text = info
    }
}
