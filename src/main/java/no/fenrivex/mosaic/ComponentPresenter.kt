/*
 * Each Component's createView receives these callbacks, so views built from server JSON hand
 * clicks, navigation and further loading back to the page that hosts them. Some methods have
 * default bodies, so an implementer may leave them out.
 */
package no.fenrivex.mosaic

import android.view.View
import android.view.ViewGroup
import io.reactivex.Single
import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.android.track.TrackingContext

/**
 * What the components of an item page ask of the page: open links and other pages, load further
 * components, and hear of the page's state.
 */
interface ComponentPresenter {
    fun hasView(): Boolean

    fun onLinkClick(url: String, clickedView: View, trackingContext: TrackingContext?)

    fun onLinkClick(url: String, clickedView: View, eventCollectedUrl: String?)

    /**
     * By default a job apply click is handled as a plain link click with the same tracking
     * context.
     */
    fun onJobApplyButtonClick(url: String, clickedView: View, trackingContext: TrackingContext?) =
        onLinkClick(url, clickedView, trackingContext)

    fun onComponentCreated(component: Component, container: ViewGroup)

    fun onExpandToggleClicked()

    fun getComponent(url: String): Single<Component>

    /**
     * The default drops params and loads by url alone, so an implementer that needs the query
     * parameters must override it.
     */
    fun getComponent(url: String, params: Map<String, String>): Single<Component> = getComponent(url)

    fun useBigExpandButton(): Boolean

    fun scrollPage(start: Int, end: Int)

    fun navigate(destination: NavigationDestination)

    /**
     * A no-op unless overridden, as is showFileDownloadErrorToast.
     */
    fun navigateToResultPage(searchKeyString: String?, searchParameters: Map<String, List<String>>) = Unit

    fun openPhoneNumber(number: String)

    fun openContact(contactIndex: Int)

    fun openReportAdScreen(adId: Long)

    fun openUri(uri: String?, trackingContext: TrackingContext?)

    fun trackClickInImageCarousel()

    fun showFileDownloadErrorToast() = Unit
}
