/*
 * Lists cadastre entries vertically under a heading. setCadastres keeps only entries with a
 * non-blank value and hides the view if none remain. Otherwise it adds the heading, followed by
 * one formatted TextView for each entry in list order. In edit mode, dummy data is loaded on
 * attach so the view can be previewed.
 */
package com.oblera.nmp.realestate.itempage.keyinfo

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.oblera.nmp.realestate.itempage.R

internal class RealEstateKeyInfoCadastreView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    init {
        orientation = VERTICAL
    }

    private var cadastres : List<RealEstateKeyInfoCadastre> = emptyList()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isInEditMode) setCadastres(RealEstateKeyInfoData.dummy.cadastres)
    }

    fun setCadastres(cadastres: List<RealEstateKeyInfoCadastre>) {
        this.cadastres = cadastres.filter { !it.value.isNullOrBlank() }

        if (this.cadastres.isEmpty()) {
            visibility = GONE
        } else {
            // The heading is added first so it sits above the entries in the vertical layout.
            renderHeading()
            renderCadastres(this.cadastres)
        }
    }

    private fun renderHeading() {
        val heading =
            View.inflate(
                context,
                R.layout.realestate_itempage_real_estate_key_info_heading,
                null
            ) as TextView

        heading.text = context.getString(R.string.realestate_itempage_object_page_real_estate_key_info_cadastres_heading)

        addView(heading)
    }

    private fun renderCadastres(cadastres : List<RealEstateKeyInfoCadastre>) {
        for (cadastre in cadastres) {
            addView(buildTextView(cadastre))
        }
    }

    private fun buildTextView(cadastre: RealEstateKeyInfoCadastre) : TextView{
        val textView = View.inflate(context, R.layout.realestate_itempage_body_text_view, null) as TextView
        // The title and value fill the format string's arguments in that order; the value is
        // non-blank after the filter in setCadastres.
        textView.text = context.getString(R.string.realestate_itempage_object_page_real_estate_key_info_cadastre_info, cadastre.title, cadastre.value)
        return textView
    }

}
