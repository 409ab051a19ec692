/*
 * Presents the size description as a heading from a string resource followed by body text parsed
 * from HTML. setSizeDescription saves the string and collapses the view when it is null or blank.
 * Otherwise it adds the heading first and the parsed body second, stacked vertically. In edit mode
 * the view fills itself on attach from the RealEstateKeyInfoData.dummy sample so the layout
 * preview has content.
 */
package com.oblera.nmp.realestate.itempage.keyinfo

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.oblera.nmp.realestate.itempage.R

class RealEstateKeyInfoSizeDescriptionView(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private var sizeDescriptionHtml: String? = ""

    init {
        orientation = VERTICAL
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isInEditMode) {
            setSizeDescription(RealEstateKeyInfoData.dummy.sizeDescriptionHtml)
        }
    }

    fun setSizeDescription(sizeDescriptionHtml: String?) {
        this.sizeDescriptionHtml = sizeDescriptionHtml

        // A null or blank description leaves the view with no children and sets it to GONE.
        if (sizeDescriptionHtml.isNullOrBlank()) {
            visibility = View.GONE
            return
        }

        renderHeading()
        renderSizeDescription()
    }

    private fun renderHeading() {
        val textView =
            inflate(context, R.layout.realestate_itempage_real_estate_key_info_heading, null) as TextView
        textView.text =
            context.getString(R.string.realestate_itempage_object_page_real_estate_key_info_size_description_heading)
        addView(textView)
    }

    private fun renderSizeDescription() {
        val textView = inflate(context, R.layout.realestate_itempage_body_text_view, null) as TextView
        // parseHtml reads the field stored just above in setSizeDescription, so that assignment
        // has to happen first.
        textView.text = parseHtml(sizeDescriptionHtml)
        addView(textView)
    }

    private fun parseHtml(htmlString: String?): CharSequence {
        // A null input gives an empty CharSequence; any other string goes through Html.fromHtml,
        // which turns tags into styled spans.
        htmlString ?: return ""

        return Html.fromHtml(htmlString)
    }
}
