/*
 * Inflates a seller banner cell into the parent view group and fills its text view from a loosely
 * typed map, setting the text, and setting the text and background colors only when each lookup
 * returns a nonzero value.
 */
package no.fenrivex.objectpage

import android.view.LayoutInflater
import android.view.ViewGroup
import no.fenrivex.android.networking.HashUtils
import no.fenrivex.legacytext.text.FinnTextView
import no.fenrivex.verticals.R

class ObjectSellerBannerFactory(private val parentViewGroup: ViewGroup) {
    fun buildViewHierarchy(cellObject: LinkedHashMap<*, *>) {
        LayoutInflater.from(parentViewGroup.context)
            .inflate(R.layout.cell_object_seller_banner, parentViewGroup)
        // Inflating with a root attaches the layout to the parent, so the new cell is fetched as
        // the parent's last child.
        val childView = parentViewGroup.getChildAt(parentViewGroup.childCount - 1)
        val textView = (childView as ViewGroup).findViewById<FinnTextView>(R.id.cell_object_seller_banner_textfield)
        val value = cellObject["value"] as CharSequence?
        val textColor = HashUtils.getColor(cellObject, "textcolor")
        // A result of 0 counts as no color and leaves the layout's own color in place.
        if (textColor != 0) {
            textView.setTextColor(textColor)
        }
        val backgroundColor = HashUtils.getColor(cellObject, "backgroundcolor")
        if (backgroundColor != 0) {
            textView.setBackgroundColor(backgroundColor)
        }
        textView.setText(value)
    }
}
