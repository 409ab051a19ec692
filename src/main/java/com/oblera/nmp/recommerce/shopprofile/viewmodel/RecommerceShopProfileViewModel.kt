/*
 * Turns a shop profile response into the view model that the shop card binds to. Each user action
 * is wired to a navigation or URL callback, and several actions also send a tracking event
 * afterwards. The view model only holds data and callbacks. clickPrimaryAction chooses between
 * opening the homepage and sending a message by checking homepageUrl, and primaryActionText uses
 * the same check. A Boolean sticky-button flag passes through these callbacks and is turned into a
 * tracking position by stickyButtonExperimentPositionTrackingName.
 */
package com.oblera.nmp.recommerce.shopprofile.viewmodel

import androidx.annotation.StringRes
import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileTrackingImpl
import com.oblera.nmp.recommerce.shopprofile.R
import com.oblera.nmp.recommerce.shopprofile.RecommerceShopProfilePageTracking
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopProfileResponse
import com.oblera.nmp.recommerce.shopprofile.model.toPoiMap
import com.oblera.nmp.recommerce.shopprofile.util.toDisplayText
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.domain.CommonTracking
import no.fenrivex.android.track.domain.ObjectPageTracking
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.ralrizo.search.SearchKey

/**
 * adId goes into the tracking events as a Long for the more-ads and shop-page events and as a
 * String for the others.
 */
internal fun RecommerceShopProfileResponse.toRecommerceShopProfileViewModel(
    pulseVertical: PulseVertical,
    pulseTrackerHelper: PulseTrackerHelper,
    adId: Long,
    openExternalUrl: (String) -> Unit,
    openContact: (String?) -> Unit,
    openPhoneNumber: (String) -> Unit,
    openShopProfilePage: ((Long) -> Unit)?,
    navigate: (NavigationDestination) -> Unit,
) = RecommerceShopProfileViewModel(
    logoUrl = profileImageUrl,
    shopName = name,
    phoneNumber = contact?.phoneNumber,
    shopAddress =
        address
            ?.toDisplayText()
            ?: addressText,
    homepageUrl = externalItemUrl,
    companyRegistrationNumberUrl = companyRegistrationNumberUrl,
    clickPhoneNumber = openPhoneNumber,
    clickShowSellersItems = {
        navigate(
            GlobalScreens.SearchList(
                params = mapOf("orgId" to listOf("$organisationId")),
                searchKey = SearchKey.SEARCH_ID_BAP_COMMON,
            ),
        )
        pulseTrackerHelper.track(
            pulseEvent = ExtendedProfileTrackingImpl.trackClickOnMoreAds(adId, pulseVertical),
        )
    },
    clickAddress =
        address?.toPoiMap(name)?.let { mapNavDestination ->
            {
                // clickAddress is null when the response has no address or toPoiMap gives null.
                // Otherwise it navigates to the map destination, which is built once here.
                navigate(mapNavDestination)
            }
        },
    openSendMessage = { clickedStickyButton ->
        openContact(stickyButtonExperimentPositionTrackingName(clickedStickyButton))
    },
    openShopProfilePage =
        openShopProfilePage?.let { openShopProfilePage ->
            { clickedButton ->
                openShopProfilePage(organisationId)
                // Navigation happens before tracking. The event records which button was pressed
                // through its trackingName, for example "Below the fold".
                pulseTrackerHelper.track(
                    pulseEvent =
                        ObjectPageTracking.trackClickOpenShopProfilePage(
                            adId = adId,
                            shopName = name,
                            position = clickedButton.trackingName,
                        ),
                )
            }
        },
    openCompanyRegistrationNumberUrl = { url ->
        openExternalUrl(url)
        pulseTrackerHelper.track(
            pulseEvent =
                ObjectPageTracking.trackClickVerifiedCompanyUrl(
                    url = url,
                    adId = adId.toString(),
                    businessRegistrationProvider = RecommerceShopProfilePageTracking.businessRegistrationProvider(),
                ),
        )
    },
    openHomepage = { url, clickedPositionedEntryPoint ->
        openExternalUrl(url)
        pulseTrackerHelper.track(
            pulseEvent =
                CommonTracking.trackClickGoToHomepageFromAds(
                    adId = adId.toString(),
                    hasExtendedProfile = true,
                    homepageUrl = url,
                    businessName = name,
                    vertical = pulseVertical,
                    metricExperimentPosition = stickyButtonExperimentPositionTrackingName(clickedPositionedEntryPoint),
                ),
        )
    },
)

/**
 * Turns the sticky flag into a tracking position: true gives "Sticky CTA" and false gives null.
 */
fun stickyButtonExperimentPositionTrackingName(clickedStickyButton: Boolean): String? =
    if (clickedStickyButton) "Sticky CTA" else null

/**
 * What the shop card on an item page shows and does. The primary action opens the shop's own page
 * for the item when there is one, and otherwise starts a message to the shop.
 */
class RecommerceShopProfileViewModel(
    val logoUrl: String?,
    val shopName: String,
    val phoneNumber: String?,
    val shopAddress: String?,
    val homepageUrl: String?,
    val companyRegistrationNumberUrl: String?,
    val clickPhoneNumber: (String) -> Unit,
    val clickShowSellersItems: () -> Unit,
    val clickAddress: (() -> Unit)?,
    val openSendMessage: (clickedStickyButton: Boolean) -> Unit,
    val openShopProfilePage: ((GoToShopProfilePageButtonPosition) -> Unit)?,
    val openCompanyRegistrationNumberUrl: (String) -> Unit,
    val openHomepage: (url: String, clickedStickyButton: Boolean) -> Unit,
    var useStickyCtaButtonExperiment: Boolean = false,
) {
    /**
     * The label uses the same homepageUrl check as clickPrimaryAction. A shop with a homepage gets
     * the go-to-seller's-site text, and a shop without one gets the contact-seller text.
     */
    @get:StringRes
    val primaryActionText: Int
        get() = if (homepageUrl != null) R.string.shop_profile_go_to_sellers_site else R.string.shop_profile_contact_seller

    /**
     * This overload is for non-sticky callers and is the same as passing false.
     */
    fun clickPrimaryAction() = clickPrimaryAction(false)

    fun clickPrimaryAction(clickedStickyButton: Boolean) {
        // openHomepage returns Unit, which is non-null, so the elvis branch runs only when
        // homepageUrl is null. A shop with a homepage therefore opens it, and a shop without one
        // starts a message, with the same sticky flag in both cases.
        homepageUrl?.let { openHomepage(it, clickedStickyButton) } ?: openSendMessage(clickedStickyButton)
    }

    /**
     * trackingName is the position string sent with the shop-page tracking event.
     */
    enum class GoToShopProfilePageButtonPosition(val trackingName: String) {
        PRIMARY("Primary"),
        BELOW_THE_FOLD("Below the fold"),
    }
}
