/*
 * Fills one recycler row with a DiscoveryAdItem: an image at half the row width, the description,
 * company, relative publish time, a decorated location string, a favorite toggle and an optional
 * ribbon. The click listener is attached once in init and always reports the item most recently
 * passed to bind, so one listener serves every reuse of the row. Each bind sets every view,
 * including both visibility branches, so a recycled row keeps nothing from its previous item.
 */
package no.fenrivex.android.recommendations

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.marketmodels.MarketType
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.favorites.ui.AddToFavoritesButton
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.legacyimageview.imageview.FinnImageView
import no.fenrivex.recommendations.R
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.status.FinnStatusRibbon
import no.fenrivex.status.RibbonStyle

class DiscoverJobAdViewHolder(
    private val parent: ViewGroup,
    private val onItemClicked: (DiscoveryAdItem) -> Unit,
    view: View,
) : RecyclerView.ViewHolder(view) {

    private val imageView: FinnImageView = view.findViewById(R.id.image)
    private val imageBackground: View = view.findViewById(R.id.image_background)
    private val descripionView: TextView = view.findViewById(R.id.description)
    private val companyName: TextView = view.findViewById(R.id.company)
    private val publishedRelative: TextView = view.findViewById(R.id.published_relative)
    private val locationView: TextView = view.findViewById(R.id.location)
    private val toggleFavoriteButton: AddToFavoritesButton = view.findViewById(R.id.favourite)
    private val promotionRibbon: FinnStatusRibbon = view.findViewById(R.id.ribbon)

    /**
     * Replaced on every bind and read by the click listener; stays uninitialized until the first
     * bind.
     */
    lateinit var item: DiscoveryAdItem

    init {
        view.setOnClickListener {
            // A click arriving before the first bind would otherwise throw when the uninitialized
            // lateinit property is read.
            if (::item.isInitialized) {
                onItemClicked(item)
            }
        }
        // The style never changes per item, so it is set once here; bind only switches visibility
        // and text.
        promotionRibbon.ribbonStyle = RibbonStyle.SUCCESS
    }

    fun bind(item: DiscoveryAdItem) {
        // Made clickable again on each bind, so the row responds to clicks whenever it has a bound
        // item.
        itemView.isClickable = true
        this.item = item
        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        imageView.loadAdImageWithPlaceholder(item.image.url, UrlResolver.AddUrlDim.HEIGHT)
        // The image takes half the row's width, e.g. a 360 px row gives 180 px. The width is read
        // once the row has been laid out, since it is 0 before the row's first layout.
        itemView.post {
            imageView.layoutParams.width = (itemView.width * 0.5).toInt()
            imageView.requestLayout()
        }
        // The background shows only when the item has a url; with a null url it is removed from
        // layout.
        imageBackground.visibility = if (item.url == null) View.GONE else View.VISIBLE

        descripionView.text = item.description

        locationView.text = locationView.resources.getString(
            R.string.recommendations_discover_job_ad_location_with_decoration,
            item.location,
        )

        // When content is null, both company and relative time receive null text and appear empty.
        companyName.text = item.content?.companyName
        publishedRelative.text = item.content?.publishedRelative

        // The favorite button gets the ad id widened to Long, tracking tagged with the JOB market
        // vertical, and the parent view group.
        toggleFavoriteButton.setAdDetails(
            FavoritesTrackingParams(PulseVertical(MarketType.JOB.value)),
            item.id.toLong(),
            FavoriteItemType.AD,
            parent,
        )

        // The ribbon shows only when an overlay with a non-null easyApply label exists; a missing
        // overlay or a missing label both hide it.
        if (item.overlay == null) {
            promotionRibbon.visibility = View.GONE
        }
        else {
            val easyApplyLabel = item.overlay?.easyApply?.label
            if (easyApplyLabel != null) {
                promotionRibbon.visibility = View.VISIBLE
                promotionRibbon.text = easyApplyLabel
            } else {
                promotionRibbon.visibility = View.GONE
            }
        }
    }
}
