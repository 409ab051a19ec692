/*
 * Inflates a seller banner cell into the parent view group and fills its text from the map's
 * "value" entry, applying the "textcolor" and "backgroundcolor" entries only when they are set.
 */
package com.oblera.nmp.job.itempage

import android.view.LayoutInflater
import android.view.ViewGroup
import no.fenrivex.android.networking.HashUtils
import no.fenrivex.legacytext.text.FinnTextView

class ObjectSellerBannerFactory(val parentViewGroup: ViewGroup) {

    fun buildViewHierarchy(cellObject: LinkedHashMap<*, *>) {

        LayoutInflater.from(parentViewGroup.context).inflate(R.layout.job_itempage_cell_object_seller_banner,
                parentViewGroup)

        // inflate with a root attaches the cell and returns the parent, so the new cell is found
        // as the parent's last child.
        val textView = (parentViewGroup.getChildAt(parentViewGroup.childCount - 1) as ViewGroup)
            .findViewById<FinnTextView>(R.id.cell_object_seller_banner_textfield)

        // A missing "value" leaves the text null.
        val value = cellObject["value"] as CharSequence?

        // A color of 0 means no color was given
        val textColor = HashUtils.getColor(cellObject, "textcolor")
        if (textColor != 0) {
            textView.setTextColor(textColor)
        }

        val backgroundColor = HashUtils.getColor(cellObject, "backgroundcolor")
        if (backgroundColor != 0) {
            textView.setBackgroundColor(backgroundColor)
        }

        textView.text = value
    }
}
