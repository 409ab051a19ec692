/*
 * Renders one product row with a heading, a description, a price and either a radio button or a
 * checkmark as the selection marker. Each public populate overload first passes its fields to the
 * private populate, which fills the texts and the price. It then sets which marker shows, the
 * enabled state and the text alpha for its own mode. The views are bound through find delegates
 * against the layout that each constructor inflates.
 */
package no.fenrivex.adinput.product.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import no.fenrivex.adinput.R
import no.fenrivex.adinput.product.model.BaseProduct
import no.fenrivex.adinput.product.model.CheckoutChoice
import no.fenrivex.androidutils.ui.ViewUtil.find
import no.fenrivex.formatting.currency.formatBrandCurrency

internal class BaseProductLayout : LinearLayout {

    private val checkmarkView by find<ImageView>(R.id.baseproduct_checkmark)
    private val radioButtonView by find<RadioButton>(R.id.baseproduct_radiobutton)
    private val headingView by find<TextView>(R.id.baseproduct_heading)
    private val descriptionView by find<TextView>(R.id.baseproduct_description)
    private val priceView by find<TextView>(R.id.baseproduct_price)

    constructor(context: Context?) : super(context) {
        // The layout is inflated into this view itself, so the find-bound child views exist only
        // after this call.
        LayoutInflater.from(this.context).inflate(R.layout.adinput_baseproduct, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(this.context).inflate(R.layout.adinput_baseproduct, this)
    }

    fun populate(product: BaseProduct) {
        populate(
            heading = product.heading,
            description = product.description,
            price = product.price,
            active = product.active
        )
        checkmarkView.visibility = View.INVISIBLE
        radioButtonView.visibility = View.VISIBLE
        // An active product disables the row and its radio button, and an inactive one enables
        // both.
        isEnabled = !product.active
        radioButtonView.isEnabled = isEnabled
        radioButtonView.isChecked = product.selected
        setTextAlpha(1f)
    }

    /**
     * This mode is a read-only summary: the checkmark replaces the radio button, the row is never
     * enabled, and the texts are dimmed to 75% alpha.
     */
    fun populate(choice: CheckoutChoice) {
        populate(
            heading = choice.title,
            description = choice.description,
            price = choice.price,
            active = choice.active
        )
        checkmarkView.visibility = View.VISIBLE
        radioButtonView.visibility = View.INVISIBLE
        isEnabled = false
        setTextAlpha(.75f)
    }

    private fun populate(heading: String?, description: String?, price: Double, active: Boolean) {
        headingView.text = heading
        descriptionView.text = description
        // An active entry shows the proceed string in place of the formatted price.
        if (active) priceView.setText(no.fenrivex.dna.R.string.proceed)
        else priceView.text = price.formatBrandCurrency()
        // This runs after the text is set, so a price below 1 (for example 0.5 or 0) hides the
        // price view even when it holds the proceed string.
        priceView.visibility = if (price < 1) View.GONE else View.VISIBLE
    }

    private fun setTextAlpha(alpha: Float) {
        headingView.alpha = alpha
        descriptionView.alpha = alpha
    }

}
