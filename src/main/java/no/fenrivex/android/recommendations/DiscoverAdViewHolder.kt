/*
 * Binds one recommended ad in a RecyclerView row. Its views are looked up once, at construction.
 * bind stores the item, loads the image, fills the text lines and hands the ad to the favourite
 * button. The single click listener set in init reads the item field, so after a row is rebound,
 * clicks report the ad bound most recently.
 */
package no.fenrivex.android.recommendations

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.ui.AddToFavoritesButton
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.legacyimageview.imageview.FinnImageView
import no.fenrivex.recommendations.R
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem

/**
 * A recommended ad in the legacy recommendation list: image, price, description, location, a
 * ribbon for paid or editorial placement, and the favourite button.
 */
class DiscoverAdViewHolder(
    private val parent: ViewGroup,
    private val onItemClicked: (DiscoveryAdItem) -> Unit,
    view: View,
) : RecyclerView.ViewHolder(view) {

    private val imageView: FinnImageView = view.findViewById(R.id.image)
    private val priceView: TextView = view.findViewById(R.id.price)
    private val descriptionView: TextView = view.findViewById(R.id.description)
    private val locationView: TextView = view.findViewById(R.id.location)
    private val ribbonView: TextView = view.findViewById(R.id.ribbon)
    private val toggleFavoriteButton: AddToFavoritesButton = view.findViewById(R.id.favourite)

    /**
     * Reassigned on every bind. The click listener reads it at click time instead of capturing an
     * item.
     */
    lateinit var item: DiscoveryAdItem

    init {
        view.setOnClickListener {
            // A click that arrives before the first bind is ignored instead of throwing
            // UninitializedPropertyAccessException.
            if (::item.isInitialized) {
                onItemClicked(item)
            }
        }
    }

    fun bind(item: DiscoveryAdItem) {
        this.item = item
        // Scalable images use AddUrlDim.NONE, and all other images use AddUrlDim.WIDTH when the
        // image URL is resolved.
        val dimension = if (item.image.scalable) UrlResolver.AddUrlDim.NONE else UrlResolver.AddUrlDim.WIDTH
        imageView.loadAdImageWithPlaceholder(item.image.url, dimension)
        priceView.showAndSetTextOrHideIfEmpty(item.price?.toFormattedString())
        descriptionView.showAndSetTextOrHideIfEmpty(item.description)
        locationView.showAndSetTextOrHideIfEmpty(item.location)
        // Takes the p4p label when there is one. It falls back to the cms label whenever the
        // overlay, p4p or its label is null.
        ribbonView.showAndSetTextOrHideIfEmpty(item.overlay?.p4p?.label ?: item.overlay?.cms?.label)
        // The favourite button gets tracking params with the vertical derived from the ad type,
        // the ad id as a Long, the AD item type and parent.
        toggleFavoriteButton.setAdDetails(
            FavoritesTrackingParams(PulseVerticalHelper.verticalFromAdType(item.adType)),
            item.id.toLong(),
            FavoriteItemType.AD,
            parent,
        )
    }
}
