/*
 * Builds the click-handler bundles for real-estate plot and letting item pages. It turns UI
 * callbacks into navigation, analytics events, login prompts and the contact flow. Each create
 * method returns a UI actions object whose lambdas capture the ad, so the page invokes them
 * without touching navigation or tracking itself. Messaging and reporting check the login state:
 * they run straight away when logged in, or are handed to the login dialog as its callback. As a
 * lifecycle observer it attaches the contact controller on create and disposes the external-link
 * subscriptions on destroy, so it must be registered with a lifecycle owner to do either.
 */
package com.oblera.nmp.realestate.itempage.screens.action

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.maps.model.LatLng
import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileActionsUI
import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileTrackingImpl
import com.oblera.nmp.foundation.search.navigation.SearchScreens
import com.oblera.nmp.realestate.itempage.RealestateItemPageScreens
import com.oblera.nmp.realestate.itempage.overview.model.Tab
import com.oblera.nmp.realestate.itempage.screens.AdId
import com.oblera.nmp.realestate.itempage.screens.RealEstateContactController
import com.oblera.nmp.realestate.itempage.screens.model.AdUI
import com.oblera.nmp.realestate.itempage.screens.model.GalleryActionsUI
import com.oblera.nmp.realestate.itempage.screens.model.LettingActionsUI
import com.oblera.nmp.realestate.itempage.screens.model.LettingUI
import com.oblera.nmp.realestate.itempage.screens.model.PlotActionsUI
import com.oblera.nmp.realestate.itempage.screens.model.PlotUI
import com.oblera.nmp.realestate.itempage.screens.model.ViewingActionsUI
import io.reactivex.disposables.CompositeDisposable
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.domain.AdContactConfig
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.navigator
import no.fenrivex.android.profile.navigation.ProfileScreens
import no.fenrivex.android.profile.verifieduser.OpenContactVerifyUserPayload
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.domain.CommonTracking
import no.fenrivex.android.track.domain.ShareTracking
import no.fenrivex.android.track.domain.UserTracking
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.android.util.addTo
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.authdata.LoginState
import no.fenrivex.breadcrumbs.BreadcrumbUI
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.loginui.SessionHelper
import no.fenrivex.realestate.R
import no.fenrivex.realestate.meta.MetadataActionsUI
import no.fenrivex.realestate.viewings.createCalendarEvent
import no.fenrivex.reportad.ReportAdHelper
import no.fenrivex.reportad.ReportTracking
import no.ralrizo.search.SearchKey

/**
 * The owning screen supplies three callbacks: one that stores the gallery position, one that shows
 * the contact dialog, and one that shows the phone dialog. Everything else here is navigation or
 * tracking done through the injected helpers.
 */
class ObjectPageActions(
    val context: Context,
    val pulseTrackerHelper: PulseTrackerHelper,
    val auth: Auth,
    val reportTracking: ReportTracking,
    val loginState: LoginState,
    val updateGalleryState: (Int) -> Unit,
    val contactController: RealEstateContactController,
    val showContactDialog: (AdUI, String?, String, String?, AdContactConfig) -> Unit,
    val showPhoneDialog: (AdUI, String, Boolean) -> Unit,
) : DefaultLifecycleObserver {
    /**
     * Collects the subscriptions returned by openLink so that onDestroy can dispose of any that
     * are still running.
     */
    private val disposables = CompositeDisposable()

    // Opens the position in an external maps app, labelled with the given name
    private fun openExternalMap(latitude: Double, longitude: Double, name: String) {
        // The coordinates appear both as the geo point and in q, with the name in parentheses as
        // the label. The name is URI-encoded so spaces or parentheses in an address cannot break
        // the query. For example, 59.9, 10.7 and "Main St 1" give
        // geo:59.9,10.7?q=59.9,10.7(Main%20St%201).
        val gmmIntentUri = Uri.parse("geo:$latitude,$longitude?q=$latitude,$longitude(${Uri.encode(name)})")
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        ActivityUtils.safeStartActivity(context, mapIntent)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Adds the contact controller to the same lifecycle so it receives the owner's lifecycle
        // callbacks alongside this observer.
        owner.lifecycle.addObserver(contactController)
    }

    /**
     * Plot pages use the plot title for messaging and the profile actions, and the plot address
     * for viewings and the map. The page's own message button always opens contact index 0, while
     * the profile section passes its own index.
     */
    fun createPlotActions(ad: PlotUI) = PlotActionsUI(
        extendedProfileActions = createExtendedProfileActions(ad, ad.plot.title),
        metaActions = createMetaActions(ad),
        galleryActions = createGalleryActions(ad),
        viewingsActions = createViewingActions(ad, ad.plot.address),
        onBreadcrumb = ::openSearch,
        onLogin = ::login,
        onOpenProfile = ::openProfile,
        onReadMoreArea = { openLink(context, context.getString(R.string.realestate_new_area_rules_link)) },
        onSendMessage = { sendMessage(ad, ad.plot.title, 0) },
        onUsefulLink = { openLink(context, it) },
        openMap = { openMap(ad = ad, position = ad.plot.position, address = ad.plot.address) },
    )

    /**
     * Mirrors the plot bundle. It adds two contract actions, and both simply open the URL the UI
     * passes in through the same external-link path.
     */
    fun createLettingActions(ad: LettingUI) = LettingActionsUI(
        extendedProfileActions = createExtendedProfileActions(ad, ad.letting.title),
        metaActions = createMetaActions(ad),
        galleryActions = createGalleryActions(ad),
        viewingsActions = createViewingActions(ad, ad.letting.address),
        onBreadcrumb = ::openSearch,
        onUsefulLink = { openLink(context, it) },
        onLogin = ::login,
        onOpenProfile = ::openProfile,
        onReadMoreArea = { openLink(context = context, link = context.getString(R.string.realestate_new_area_rules_link)) },
        onCreateContract = { openLink(context = context, link = it) },
        onSendMessage = { sendMessage(ad, ad.letting.title, 0) },
        onReadMoreContract = { openLink(context = context, link = it) },
        openMap = { openMap(ad, ad.letting.position, ad.letting.address) },
    )

    /**
     * Public so the page can track map views itself; the private openMap also calls it before
     * navigating.
     */
    fun trackMap(ad: AdUI) {
        pulseTrackerHelper.track(
            CommonTracking.trackViewMap(
                adId = ad.meta.adId,
                hasExtendedProfile = ad.hasExtendedProfile,
                vertical = ad.pulseVertical
            )
        )
    }

    private fun trackCompanyProfileClicked(adId: Long) {
        pulseTrackerHelper.track(
            ExtendedProfileTrackingImpl.trackClickOnExpandToggle(adId = adId),
        )
    }

    fun trackCopyShareClicked(adId: Long, pulseVertical: PulseVertical) {
        pulseTrackerHelper.track(
            ShareTracking.trackClickCopyLink(
                adId = adId,
                vertical = pulseVertical,
            )
        )
    }

    fun trackOpenShareClicked(adId: Long, pulseVertical: PulseVertical) {
        pulseTrackerHelper.track(
            ShareTracking.trackClickOpenShare(
                adId = adId,
                vertical = pulseVertical,
            )
        )
    }

    /**
     * The tracking call takes the id as a string, so the wrapped numeric value is converted here.
     */
    fun trackOpenGallery(adId: AdId, pulseVertical: PulseVertical) {
        pulseTrackerHelper.track(
            UserTracking.trackOpenImageGalleryEvent(
                adId = adId.value.toString(),
                vertical = pulseVertical
            )
        )
    }

    /**
     * This public overload only records the report click. The private reportAd(AdUI) calls it and
     * then handles login and navigation.
     */
    fun reportAd(adId: Long, vertical: PulseVertical) {
        reportTracking.trackClickOnReportAnAd(adId, vertical)
    }

    fun openLink(context: Context, link: String) {
        // The returned disposable is added to disposables, so a link still opening when the screen
        // is destroyed is disposed in onDestroy. The caller's context is used rather than the
        // field.
        auth.openExternalLink(context, link).addTo(disposables)
    }

    private fun openSearch(breadcrumb: BreadcrumbUI, searchKey: SearchKey) {
        // Each breadcrumb parameter becomes a one-element list under its key. With duplicate keys,
        // associate keeps the last one, so (a=1),(a=2) yields {a=[2]}.
        val map = breadcrumb.parameters.associate { breadCrumbParam -> breadCrumbParam.key to listOf(breadCrumbParam.value) }
        context.navigator.set(context, SearchScreens.SearchList(map, searchKey, null, null, false))
    }


    private fun openMap(ad: AdUI, position: LatLng?, address: String?) {
        // When either the position or the address is missing, nothing happens at all, including no
        // tracking event.
        if (position != null && address != null) {
            trackMap(ad)
            // Passes isExternal = false, so this path opens the map tab of the in-app overview
            // screen.
            openMap(
                adId = AdId(ad.meta.adId),
                latLon = position,
                name = address,
                isExternal = false
            )
        }
    }

    private fun openMap(adId: AdId, latLon: LatLng, name: String, isExternal: Boolean) {
        if (isExternal) {
            openExternalMap(latLon.latitude, latLon.longitude, name = name)
        } else {
            openInternalMap(adId = adId)
        }
    }

    private fun openInternalMap(adId: AdId) {
        // Opens the overview screen for this ad with the map tab selected.
        context.navigator.set(context, RealestateItemPageScreens.Overview(adId.value, selectedTab = Tab.MAP))
    }

    private fun reportAd(ad: AdUI) {
        // The click is tracked before the login check, so it is recorded even if the user never
        // completes login.
        reportAd(adId = ad.meta.adId, vertical = ad.pulseVertical)
        if (loginState.isLoggedIn) {
            context.navigator.set(
                context, ReportAdHelper.getReportAdDestination(ad.meta.adId)
            )
        } else {
            // The same destination is rebuilt inside the login dialog's callback.
            SessionHelper.showLoginDialog(context) {
                context.navigator.set(
                    context, ReportAdHelper.getReportAdDestination(ad.meta.adId)
                )
            }
        }
    }

    private fun sendMessage(ad: AdUI, title: String?, contactIndex: Int) {
        // Whether the user is logged in already or goes through the dialog first, the ad, the
        // title and the contact index reach openContact unchanged.
        if (!loginState.isLoggedIn) {
            SessionHelper.showLoginDialog(context) {
                openContact(ad, title, contactIndex)
            }
        } else {
            openContact(ad, title, contactIndex)
        }
    }

    private fun openContact(ad: AdUI, title: String?, contactIndex: Int) {
        // Values are passed as lambdas for the controller to read when needed. A null title
        // becomes an empty string. hasExtendedProfile here is derived from isPrivateAd, not from
        // ad.hasExtendedProfile, which the phone dialog uses. The dialog callback forwards the id
        // and details from the controller together with this ad and title. Errors are shown as a
        // long toast.
        contactController.openContact(
            contactIndex,
            adId = ad.meta.adId,
            adTitle = { title.orEmpty() },
            pulseVertical = { ad.pulseVertical },
            hasExtendedProfile = { !ad.isPrivateAd },
            showDialog = { adId, details, config ->
                showContactDialog(ad, title, adId, details, config)
            },
            navigateToVerifyUser = { adId ->
                context.navigator.set(
                    context, ProfileScreens.VerifyUser(
                        payload = OpenContactVerifyUserPayload(
                            startFlowIndex = adId
                        )
                    )
                )
            },
            navigateToConversation = { context.navigator.set(context, it) },
            onError = {
                Toast.makeText(context, it, Toast.LENGTH_LONG).show()
            })
    }


    fun openGallery(adId: AdId, index: Int) {
        // Public entry that opens the gallery tab at the given image index without sending a
        // tracking event.
        context.navigator.set(context, RealestateItemPageScreens.Overview(adId.value, position = index, selectedTab = Tab.GALLERY))
    }


    private fun openGallery(adId: AdId, pulseVertical: PulseVertical, tab: Tab) {
        trackOpenGallery(adId, pulseVertical)
        // Records a gallery-open event first, then always opens the chosen tab at position 0.
        context.navigator.set(context, RealestateItemPageScreens.Overview(adId.value, position = 0, selectedTab = tab))
    }

    /**
     * The first, positional lambda creates a calendar event from the viewing data, adding this
     * ad's address and its id as a string.
     */
    private fun createViewingActions(ad: AdUI, address: String?) = ViewingActionsUI(
        { context, viewings, title, description, date ->
            createCalendarEvent(context, viewings, address, title, description, date, ad.meta.adId.toString())
        },
        openViewingLink = { openLink(context, it) }
    )

    /**
     * Tapping an image ignores the image list and opens the gallery at the tapped index without
     * tracking. Floor plan, video and virtual viewing go through the tracked overload, each with
     * its own tab.
     */
    private fun createGalleryActions(ad: AdUI) = GalleryActionsUI(
        onGallery = { images, index ->
            openGallery(AdId(ad.meta.adId), index)
        },
        onGalleryPositionChanged = updateGalleryState,
        onFloorPlan = { openGallery(AdId(ad.meta.adId), ad.pulseVertical, Tab.FLOOR_PLAN) },
        onVideo = { openGallery(AdId(ad.meta.adId), ad.pulseVertical, Tab.VIDEO) },
        onVirtualViewing = { openGallery(AdId(ad.meta.adId), ad.pulseVertical, Tab.VIEWING) }
    )

    /**
     * The phone dialog receives the number from the UI plus ad.hasExtendedProfile. Messaging
     * passes the contact index chosen in the profile UI, and every social link opens through
     * openLink.
     */
    private fun createExtendedProfileActions(ad: AdUI, title: String?) = ExtendedProfileActionsUI(
        openPhoneDialog = { showPhoneDialog(ad, it, ad.hasExtendedProfile) },
        sendMessage = { sendMessage(ad, title, it) },
        openProfile = { context.navigator.set(context, GlobalScreens.RealtorProfile(it)) },
        openLinkFacebook = { openLink(context, it) },
        openLinkGoogle = { openLink(context, it) },
        openLinkYoutube = { openLink(context, it) },
        openLinkLinkedin = { openLink(context, it) },
        trackCompanyProfileClicked = { trackCompanyProfileClicked(ad.meta.adId) },
    )

    /**
     * The first lambda handles reporting, and the trailing lambda opens any link the metadata
     * section emits.
     */
    private fun createMetaActions(ad: AdUI) = MetadataActionsUI(
        { reportAd(ad) }
    ) {
        openLink(context, it)
    }

    private fun openProfile(userSdrn: String) {
        // An empty or null identifier is ignored, so nothing opens for users without one.
        if (userSdrn.isNotNullOrEmpty()) {
            context.navigator.set(context, ProfileScreens.UserPublicProfile(userSdrn))
        }
    }

    private fun login() {
        // No callback is given, so nothing further runs here after the dialog.
        SessionHelper.showLoginDialog(context)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // clear disposes pending link subscriptions while leaving the container usable if the
        // observer is attached to a lifecycle again.
        disposables.clear()
    }

}
