/*
 * Inflates a seller banner into the given parent and fills its text view from a loosely typed map:
 * the "value" entry becomes the text, and colour entries are applied only when nonzero.
 */
package com.oblera.nmp.mobility.itempage

import android.view.LayoutInflater
import android.view.ViewGroup
import java.util.LinkedHashMap
import no.fenrivex.android.networking.HashUtils
import no.fenrivex.legacytext.text.FinnTextView

class ObjectSellerBannerFactory(private val parentViewGroup: ViewGroup) {
    fun buildViewHierarchy(cellObject: LinkedHashMap<*, *>) {
        val inflater = LayoutInflater.from(parentViewGroup.context)
        // Passing the parent as root attaches the banner at once, and inflate then returns the
        // parent rather than the banner.
        inflater.inflate(R.layout.mobility_itempage_cell_object_seller_banner, parentViewGroup)

        // The freshly inflated banner is appended as the last child
        val containerWithBanner = parentViewGroup.getChildAt(parentViewGroup.childCount - 1) as ViewGroup

        val sellerBannerTextView =
            containerWithBanner.findViewById<FinnTextView>(R.id.cell_object_seller_banner_textfield)

        // A missing key gives null text; a value that is not a CharSequence fails the cast.
        val text = (cellObject["value"] as CharSequence?)
        val textColor = HashUtils.getColor(cellObject, "textcolor")
        val backgroundColor = HashUtils.getColor(cellObject, "backgroundcolor")

        // A colour of 0 is taken as unset, so the layout's own colour stays.
        if (textColor != 0) {
            sellerBannerTextView.setTextColor(textColor)
        }

        if (backgroundColor != 0) {
            sellerBannerTextView.setBackgroundColor(backgroundColor)
        }

        sellerBannerTextView.text = text
    }
}
