/*
 * Declares the callbacks a realestate page uses to pass user actions to an implementer:
 * navigation, gallery and floor plans, contacts, map, phone, ad reporting, URIs, loan state,
 * scrolling, an error toast and carousel tracking. It extends UserProfileCallback, so any
 * implementer must also handle its profile callbacks.
 */
package no.fenrivex.realestate.page

import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.android.track.TrackingContext
import no.fenrivex.objectpage.gallery.FinnGalleryCallback
import no.fenrivex.objectpage.gallery.GalleryData
import no.fenrivex.realestate.gallery.GalleryAction
import no.fenrivex.users.UserProfileCallback

interface RealestateActions : UserProfileCallback {
    val finnGalleryCallback: FinnGalleryCallback

    fun navigate(destination: NavigationDestination)
    fun navigateToResultPage(searchKey: String?, searchParameters: Map<String, List<String>>)
    /**
     * Each gallery action comes with the nullable viewing and video URLs plus separate floor-plan
     * and gallery lists.
     */
    fun onGalleryAction(
        action: GalleryAction,
        viewingUrl: String?,
        videoUrl: String?,
        floorPlans: List<GalleryData>,
        galleryData: List<GalleryData>
    )
    fun openContact(contactIndex: Int)
    fun openFloorPlans(galleryData: List<GalleryData>)
    fun openMap(latitude: Double, longitude: Double, name: String, external: Boolean, adId: Long)
    fun openPhoneNumber(number: String)
    fun openReportAdScreen(adId: Long)
    fun openUri(uri: String?, trackingContext: TrackingContext?)
    /**
     * The nominal rate is typed Number, so any numeric type is accepted, while cost, period and
     * equity must be Int.
     */
    fun saveLoanState(
        nominellrente: Number,
        cost: Int,
        period: Int,
        equity: Int
    )
    fun scrollPage(start: Int, end: Int)
    fun showFileDownloadErrorToast()
    fun trackClickInImageCarousel()
}
