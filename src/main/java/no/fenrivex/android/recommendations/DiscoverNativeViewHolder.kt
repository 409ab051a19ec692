/*
 * Holds a native advert slot in the discovery list. bind stores the item and, when the item has
 * content, sets up the banner container with the first advertising placement, or NO_DATA when
 * there is none, and the item's index in the list, then loads it.
 */
package no.fenrivex.android.recommendations

import android.view.View
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.banners.ui.BannerContainerView
import no.fenrivex.recommendationsapi.model.DiscoveryItem
import no.fenrivex.recommendationsapi.model.DiscoveryNativeItem

public class DiscoverNativeViewHolder(view: View) : ViewHolder(view) {

    /**
     * Set by bind; reading it before the first bind throws UninitializedPropertyAccessException.
     */
    lateinit var item: DiscoveryNativeItem

    fun bind(
        item: DiscoveryNativeItem,
        items: List<DiscoveryItem>,
        advertisingPlacements: List<AdvertisingData>?
    ) {
        this.item = item
        requestAdvert(items, advertisingPlacements)
    }

    private fun requestAdvert(items: List<DiscoveryItem>, advertisingPlacements: List<AdvertisingData>?) {
        if (item.content != null) {
            // The adapter creates this holder's view through the banner pool, and this cast
            // requires that view to be a BannerContainerView.
            val bannerContainerView = itemView as BannerContainerView
            val advertisingData = advertisingPlacements.orEmpty().firstOrNull() ?: AdvertisingData.NO_DATA
            bannerContainerView.setup(
                advertisingData,
                position = getListPosition(items, item)
            )
            bannerContainerView.load()
        }
    }

    /**
     * Finds the first native item equal to this one, falling back to default when none matches.
     * For example, in [ad, native A, ad, native B], B gives 3.
     */
    private fun getListPosition(
        items: List<DiscoveryItem>,
        item: DiscoveryItem,
        default: Int = 0
    ) = items.indexOfFirst { it is DiscoveryNativeItem && it == item }.takeIf { it != -1 } ?: default
}
