/*
 * Wraps advertising data as a list cell with a fixed view type.
 */
package no.fenrivex.android.search.searchresults

import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import no.fenrivex.searchui.cell.Cell

data class BannerCell constructor(val advertisingData: AdvertisingData) : Cell() {

    override val viewType = 2
}
