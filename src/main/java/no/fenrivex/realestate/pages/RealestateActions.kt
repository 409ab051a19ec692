/*
 * Declares the callbacks a real estate ad page uses to hand user actions back to its host. These
 * cover scrolling, navigation, saving loan calculator input, maps, phone numbers, URIs, contacts
 * and reporting the ad. The interface also inherits the members of UserProfileCallback.
 */
package no.fenrivex.realestate.pages

import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.android.track.TrackingContext
import no.fenrivex.objectpage.gallery.FinnGalleryCallback
import no.fenrivex.users.UserProfileCallback

interface RealestateActions : UserProfileCallback {
    fun scrollPage(
        start: Int,
        end: Int
    )

    fun navigate(destination: NavigationDestination)
    fun navigateToResultPage(searchKey: String?, searchParameters: Map<String, List<String>>)

    fun saveLoanState(nominellrente: Number, cost: Int, period: Int, equity: Int)

    fun trackClickInImageCarousel()

    val finnGalleryCallback: FinnGalleryCallback

    fun openMap(
        zoomLevel: Int,
        latitude: Double,
        longitude: Double,
        name: String,
        external: Boolean,
        showPin: Boolean
    )

    fun openPhoneNumber(number: String)

    /**
     * Both arguments are nullable, so implementations must handle a missing URI or tracking
     * context.
     */
    fun openUri(
        uri: String?,
        trackingContext: TrackingContext?
    )

    fun openContact(contactIndex: Int)
    fun openReportAdScreen(adId: String)
}
