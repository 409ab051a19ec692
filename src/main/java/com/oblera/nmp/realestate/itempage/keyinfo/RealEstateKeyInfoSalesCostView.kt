/*
 * Shows the sales-cost section: a heading taken from a string resource, followed by body text
 * rendered from an HTML string. setSalesCost stores the HTML and hides the view when it is null or
 * blank. Otherwise it adds the heading and then the parsed body, in that order. In the layout
 * editor, the sample HTML from RealEstateKeyInfoData.dummy is shown when the view is attached.
 */
package com.oblera.nmp.realestate.itempage.keyinfo

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.oblera.nmp.realestate.itempage.R

class RealEstateKeyInfoSalesCostView(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private var salesCostHtml: String? = ""

    init {
        orientation = VERTICAL
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isInEditMode) {
            setSalesCost(RealEstateKeyInfoData.dummy.salesCostsHtml)
        }
    }

    fun setSalesCost(salesCostHtml: String?) {
        this.salesCostHtml = salesCostHtml

        // Blank text counts as missing, so a string of only spaces also collapses the section.
        if (salesCostHtml.isNullOrBlank()) {
            visibility = View.GONE
            return
        }

        renderHeading()
        renderSalesCost()
    }

    private fun renderHeading() {
        val textView =
            inflate(context, R.layout.realestate_itempage_real_estate_key_info_heading, null) as TextView
        textView.text =
            context.getString(R.string.realestate_itempage_object_page_real_estate_key_info_sales_cost_heading)
        addView(textView)
    }

    private fun renderSalesCost() {
        val textView = inflate(context, R.layout.realestate_itempage_body_text_view, null) as TextView
        // Reads the stored field rather than a parameter, so it depends on setSalesCost assigning
        // the field first.
        textView.text = parseHtml(salesCostHtml)
        addView(textView)
    }

    private fun parseHtml(htmlString: String?): CharSequence {
        // A null input yields empty text instead of reaching Html.fromHtml.
        htmlString ?: return ""

        return Html.fromHtml(htmlString)
    }
}
