/*
 * Renders what the shared cost includes: a heading from a string resource placed above a body
 * built from an HTML string. setSharedCostIncludes keeps the HTML, and if it is null or blank it
 * sets the view to GONE and stops. Otherwise the heading is added, then the body with its markup
 * converted to styled text. When shown in the layout editor, the view loads the sample HTML from
 * RealEstateKeyInfoData.dummy on attach.
 */
package com.oblera.nmp.realestate.itempage.keyinfo

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.oblera.nmp.realestate.itempage.R

class RealEstateKeyInfoSharedCostIncludesView(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private var sharedCostIncludesHtml: String? = ""

    init {
        orientation = VERTICAL
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isInEditMode) {
            setSharedCostIncludes(RealEstateKeyInfoData.dummy.sharedCostIncludesHtml)
        }
    }

    fun setSharedCostIncludes(sharedCostHtml: String?) {
        this.sharedCostIncludesHtml = sharedCostHtml

        // Both null and whitespace-only HTML hide the section, so no empty heading is ever shown.
        if (sharedCostHtml.isNullOrBlank()) {
            visibility = View.GONE
            return
        }

        // The heading must be added before the body, because the vertical LinearLayout shows
        // children in the order they are added.
        renderHeading()
        renderSharedCostIncludes()
    }

    private fun renderHeading() {
        val textView =
            inflate(context, R.layout.realestate_itempage_real_estate_key_info_heading, null) as TextView
        textView.text =
            context.getString(R.string.realestate_itempage_object_page_real_estate_key_info_shared_cost_includes_heading)
        addView(textView)
    }

    private fun renderSharedCostIncludes() {
        val textView = inflate(context, R.layout.realestate_itempage_body_text_view, null) as TextView
        // Uses the field assigned in setSharedCostIncludes, so this must run only after that
        // assignment.
        textView.text = parseHtml(sharedCostIncludesHtml)
        addView(textView)
    }

    private fun parseHtml(htmlString: String?): CharSequence {
        // A null input returns empty text, so Html.fromHtml always receives a string.
        htmlString ?: return ""

        return Html.fromHtml(htmlString)
    }
}
