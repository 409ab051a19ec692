/*
 * Inflates a logo or picture-banner layout into the parent view group and loads its image from a
 * map of cell data. buildViewHierarchy picks the layout by Type, loads the "url" entry into the
 * image and, if a "link" entry exists, sends taps to the presenter. Each call appends more views
 * to the same parent.
 */
package com.oblera.nmp.realestate.itempage

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.legacyimageview.imageview.FinnImageView
import java.util.LinkedHashMap

// A factory for building a logo or picture subblock
@StabilityInferred(parameters = 0)
class ObjectLogoFactory(
    private val presenter: RealestateItemPagePresenter,
    private val parentViewGroup: ViewGroup,
) {
    enum class Type {
        LOGO, BANNER
    }

    /**
     * cellObject must map "url" to a String; a missing or non-String value fails the cast.
     */
    fun buildViewHierarchy(cellObject: LinkedHashMap<*, *>, type: Type) {
        // Passing the parent as root attaches the inflated views, so the image is then found as
        // the parent's last child.
        LayoutInflater.from(parentViewGroup.context).inflate(
            if (type == Type.LOGO)
                R.layout.realestate_itempage_cell_object_logo
            else
                R.layout.realestate_itempage_cell_object_picture_banner,
            parentViewGroup
        )

        // The FinnImageView is the last added to the container
        val imageView =
            parentViewGroup.getChildAt(parentViewGroup.childCount - 1) as FinnImageView
        imageView.loadImageNoFallback(cellObject["url"] as String, UrlResolver.AddUrlDim.WIDTH)
        if (cellObject.containsKey("link")) {
            // The link is read from the map on each tap, not when the listener is set.
            imageView.setOnClickListener { presenter.openLogoUrl(cellObject["link"] as String) }
        }
    }
}
