/*
 * Holds what one search result card needs in order to be drawn, as an immutable Compose value. The
 * disposed and private states are not stored; they are read from the flags list.
 */
package com.oblera.nmp.foundation.search.ui.compose

import androidx.compose.runtime.Immutable
import com.google.android.gms.maps.model.LatLng
import no.fenrivex.status.Ribbon
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.resultitem.util.Extra
import no.ralrizo.search.quest.resultitem.util.Image
import no.ralrizo.search.quest.resultitem.util.Label
import java.util.Date

@Immutable
data class SearchResultComposeItem(
    val adId: Long,
    val mainSearchKey: SearchKey?,
    val heading: String?,
    val location: String?,
    val mainImage: Image?,
    val imageUrls: List<String>? = null,
    val logo: String? = null,
    val timestamp: Timestamp? = null,
    val flags: List<String>?,
    val labels: List<Label>? = null,
    val styling: List<String>?,
    val author: String?,
    val infoItems: List<String>?,
    val primaryAttributes: String?,
    val secondaryAttributes: String?,
    val viewingTimes: List<Date>? = null,
    val ribbon: Ribbon?,
    val secondaryRibbon: Ribbon?,
    val isPromoted: Boolean,
    val extras: List<Extra> = emptyList(),
    val coordinate: LatLng? = null,
    val externalPartnerName: String? = null,
) {
    /**
     * True only when flags contains "sold". A null flags list gives false.
     */
    val isDisposed: Boolean
        get() = flags?.contains("sold") ?: false

    /**
     * Same rule as isDisposed, but for the "private" flag.
     */
    val isPrivate: Boolean
        get() = flags?.contains("private") ?: false
}
