/*
 * Placeholder state for ads without a dedicated page, whose web address is the server address with
 * the ad id appended.
 */
package no.fenrivex.objectpage.container

import com.oblera.nmp.sharedobjectpage.ObjectPageState
import no.fenrivex.android.AppEnvironment

data class UnsupportedAdTypeState(
    val adId: Long,
    override var galleryPosition: Int = 0
) : ObjectPageState {
    val webUrl = "${AppEnvironment.webServer}$adId"
}
