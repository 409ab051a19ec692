/*
 * Wraps advertising data as a banner cell and derives a per-position id for the adapter.
 */
package com.oblera.nmp.foundation.search.searchresults

import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.search.ui.cell.Cell
import com.oblera.nmp.foundation.search.ui.cell.ViewType

data class BannerCell(
    val advertisingData: AdvertisingData
) : Cell() {

    override val viewType = ViewType.BANNER

    fun getAdapterUniqueId(adapterPosition: Int): Long {
        // Position 3 with a null placementId gives 300, and a non-null placementId adds its hash.
        return 100L * adapterPosition + (advertisingData.placementId?.hashCode() ?: 0)
    }

}
