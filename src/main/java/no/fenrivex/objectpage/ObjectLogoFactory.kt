/*
 * Inflates a logo or banner image cell into the parent, loads the cell's url into it, and forwards
 * an optional link to the presenter.
 */
package no.fenrivex.objectpage

import android.view.LayoutInflater
import android.view.ViewGroup
import java.util.LinkedHashMap
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.legacyimageview.imageview.FinnImageView
import no.fenrivex.verticals.R

class ObjectLogoFactory(
    private val presenter: ObjectPagePresenter,
    private val parentViewGroup: ViewGroup,
) {

    enum class Type {
        LOGO,
        BANNER
    }

    /**
     * The chosen layout's root must be a FinnImageView, since the inflated view is read back as
     * the parent's last child. The url key is required, because a missing or null value fails the
     * cast.
     */
    fun buildViewHierarchy(cellObject: LinkedHashMap<*, *>, type: Type) {

        val layout = if (type == Type.LOGO) R.layout.cell_object_logo else R.layout.cell_object_picture_banner

        val inflater = LayoutInflater.from(parentViewGroup.context)
        inflater.inflate(layout, parentViewGroup)

        val logo = parentViewGroup.getChildAt(parentViewGroup.childCount - 1) as FinnImageView

        val url = cellObject["url"] as String
        logo.loadImageNoFallback(url, UrlResolver.AddUrlDim.WIDTH)

        // The link is read from the same map at click time.
        if (cellObject.containsKey("link")) {
            logo.setOnClickListener {
                presenter.openLogoUrl(cellObject["link"] as String)
            }
        }
    }
}
