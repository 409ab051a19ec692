/*
 * Shows a base product or a checkout choice as one row inflated from adinput_baseproduct, with
 * heading, description, price and a selection marker. Both public populate variants first pass
 * their fields to the shared populate(heading, description, price, active), which fills the texts
 * and the price. Each variant then sets its own marker: a product shows the radio button and
 * full-opacity text, while a checkout choice shows the checkmark, disables the row and dims the
 * text. The child views are reached through ViewUtil.find property delegates on this layout.
 */
package com.oblera.nmp.foundation.adinput.product.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.product.model.BaseProduct
import com.oblera.nmp.foundation.adinput.product.model.CheckoutChoice

import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.formatting.currency.formatBrandCurrency

class BaseProductLayout : LinearLayout {
    constructor(context: Context?) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.adinput_baseproduct, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.adinput_baseproduct, this)
    }

    private val checkmarkView: ImageView by ViewUtil.find(this, R.id.baseproduct_checkmark)
    private val radioButtonView: RadioButton by ViewUtil.find(this, R.id.baseproduct_radiobutton)
    private val headingView: TextView by ViewUtil.find(this, R.id.baseproduct_heading)
    private val descriptionView: TextView by ViewUtil.find(this, R.id.baseproduct_description)
    private val priceView: TextView by ViewUtil.find(this, R.id.baseproduct_price)

    fun populate(product: BaseProduct) {
        populate(product.heading, product.description, product.price, product.active)

        checkmarkView.visibility = View.INVISIBLE
        radioButtonView.visibility = View.VISIBLE
        // An active product is shown disabled, and the radio button copies the row's enabled
        // state, so only inactive products can be picked.
        isEnabled = !product.active
        radioButtonView.isEnabled = isEnabled
        radioButtonView.isChecked = product.selected
        // Opacity is reset to 1 on each call, so a row first filled by the checkout variant at
        // 0.75 returns to full opacity.
        setTextAlpha(1f)
    }

    fun populate(choice: CheckoutChoice) {
        populate(choice.title, choice.description, choice.price, choice.active)

        checkmarkView.visibility = View.VISIBLE
        radioButtonView.visibility = View.INVISIBLE
        // The radio button's enabled and checked state is left as it was, since the button is
        // hidden here.
        isEnabled = false
        setTextAlpha(0.75f)
    }

    fun populate(heading: String?, description: String?, price: Double, active: Boolean) {
        headingView.text = heading
        descriptionView.text = description

        // An active entry shows the proceed string in place of the formatted amount.
        if (active) {
            priceView.setText(no.fenrivex.dna.R.string.proceed)
        } else {
            priceView.text = price.formatBrandCurrency()
        }

        // This check runs after the text is set, so any price below 1 hides the price view, the
        // proceed text included; 0.5 is hidden and 1.0 is shown.
        priceView.visibility = if (price >= 1) View.VISIBLE else View.GONE
    }

    private fun setTextAlpha(alpha: Float) {
        headingView.alpha = alpha
        descriptionView.alpha = alpha
    }
}
