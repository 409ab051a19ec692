/*
 * Lays out price rows as a two-column table inside a ConstraintLayout, with each label on the left
 * and its formatted value on the right on the same baseline. setPrices stores the filtered list
 * and hides the view when the list is empty. Otherwise renderPrices inflates a label and a value
 * view per price, gives each a generated id and adds it. It then wires all rows through one
 * ConstraintSet, cloned from the current children and applied at the end. Values are formatted
 * with formatBrandCurrency, and the community tax entry also gets a suffix string.
 */
package com.oblera.nmp.realestate.itempage.keyinfo

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import com.oblera.nmp.realestate.itempage.R
import no.fenrivex.formatting.currency.formatBrandCurrency

class RealEstateKeyInfoPriceView(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isInEditMode) {
            setPrices(RealEstateKeyInfoData.dummy.prices)
        }
    }

    private var prices: List<RealEstateKeyInfoPrice> = emptyList()

    fun setPrices(prices: List<RealEstateKeyInfoPrice>) {
        this.prices =
            prices.filter {
                it.value != null
            }
        // An empty list collapses the view and skips rendering, so no rows are added.
        if (this.prices.isEmpty()) {
            visibility = View.GONE
            return
        }

        renderPrices(this.prices)
    }

    private fun renderPrices(prices: List<RealEstateKeyInfoPrice>) {
        // Two parallel lists, where index i in both holds the label and value for the same price;
        // the constraint loop relies on this pairing.
        val labelViews = mutableListOf<TextView>()
        val valueViews = mutableListOf<TextView>()
        val constraintSet = ConstraintSet()

        prices.forEach { price ->
            val labelNode = buildTextView(PriceViewType.LABEL, price)
            val valueNode = buildTextView(PriceViewType.VALUE, price)
            labelViews.add(labelNode)
            valueViews.add(valueNode)
            addView(
                labelNode,
                ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
            )
            addView(
                valueNode,
                ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
            )
        }

        // Taken after every addView, so the set starts from the current layout params of all
        // children, including their WRAP_CONTENT sizes, before the connections are added.
        constraintSet.clone(this)

        for (index in labelViews.indices) {
            val labelNode = labelViews[index]
            val valueNode = valueViews[index]

            // The first label pins to this view's top, and each later label sits below the
            // previous label. For example, row 2's top meets row 1's label bottom, so the rows
            // stack by label height.
            if (index == 0) {
                constraintSet.connect(labelNode.id, ConstraintSet.TOP, id, ConstraintSet.TOP)
            } else {
                val previousNode = labelViews[index - 1]
                constraintSet.connect(labelNode.id, ConstraintSet.TOP, previousNode.id, ConstraintSet.BOTTOM)
            }

            constraintSet.connect(labelNode.id, ConstraintSet.START, id, ConstraintSet.START)
            // The value shares its label's baseline and is pinned to the end edge, so the two read
            // as one row while the label stays at the start.
            constraintSet.connect(valueNode.id, ConstraintSet.BASELINE, labelNode.id, ConstraintSet.BASELINE)
            constraintSet.connect(valueNode.id, ConstraintSet.END, id, ConstraintSet.END)
        }

        constraintSet.applyTo(this)
    }

    private fun buildTextView(type: PriceViewType, price: RealEstateKeyInfoPrice): TextView {
        val textView = inflate(context, R.layout.realestate_itempage_body_text_view, null) as TextView

        // A unique id is needed because the ConstraintSet connects views by id; inflated views
        // would otherwise lack distinct ids.
        textView.id = ViewCompat.generateViewId()
        val text =
            when (type) {
                PriceViewType.LABEL -> price.label
                PriceViewType.VALUE -> formatPrice(price)
            }

        textView.text = text

        return textView
    }

    private fun formatPrice(price: RealEstateKeyInfoPrice): String {
        // Only the entry whose id is community_tax gets the suffix, which is appended straight
        // after the formatted amount with no separator added here.
        return if (price.id == ID_COMMUNITY_TAX) {
            val suffix = context.getString(R.string.realestate_itempage_object_page_real_estate_key_info_price_suffix)
            "${formatBrandCurrency(price.value)}$suffix"
        } else {
            formatBrandCurrency(price.value)
        }
    }

    companion object {
        /**
         * The price id that triggers the suffix in formatPrice.
         */
        private const val ID_COMMUNITY_TAX = "community_tax"
    }
}
