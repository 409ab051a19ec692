/*
 * Builds one seller banner cell inside a given parent view from an untyped map. It inflates a
 * layout into the parent, then sets the banner text and, when given, the text and background
 * colors from the map.
 */
package com.oblera.nmp.realestate.itempage

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import no.fenrivex.android.networking.HashUtils
import no.fenrivex.legacytext.text.FinnTextView
import java.util.LinkedHashMap

@StabilityInferred(parameters = 0)
internal class ObjectSellerBannerFactory(private val parentViewGroup: ViewGroup) {

    /**
     * Inflates the seller banner and fills it with the "value" text and the optional text and background colors.
     */
    fun buildViewHierarchy(cellObject: LinkedHashMap<*, *>) {
        val inflater = LayoutInflater.from(parentViewGroup.context)
        inflater.inflate(R.layout.realestate_itempage_cell_object_seller_banner, parentViewGroup)
        // inflate with a parent attaches the new view and returns the parent, not the banner, so
        // the banner is fetched as the parent's last child.
        val sellerBannerView = parentViewGroup.getChildAt(
            parentViewGroup.childCount - 1
        ) as ViewGroup
        val title = sellerBannerView.findViewById<FinnTextView>(R.id.cell_object_seller_banner_textfield)
        // A missing "value" key gives null text; a non-null value that is not a CharSequence makes
        // this cast throw ClassCastException.
        val text = cellObject["value"] as CharSequence?
        var color: Int = HashUtils.getColor(cellObject, "textcolor")
        // The code treats 0 as no color given, so the layout's own color stays in place.
        if (color != 0) {
            title.setTextColor(color)
        }
        color = HashUtils.getColor(cellObject, "backgroundcolor")
        if (color != 0) {
            title.setBackgroundColor(color)
        }
        title.setText(text)
    }
}
