package com.oblera.nmp.recommerce.shopprofile.viewmodel

import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileTrackingImpl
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
 * Each click callback performs its action and then sends a pulse event. For example, moreAdsCta
 * for organisationId 123 searches with filters "orgId" to ["123"].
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
    profileImageUrl = profileImageUrl,
    aboutText = name,
    phoneCta = contact?.phoneNumber,
    addressCta =
        address
            ?.toDisplayText()
            ?: addressText,
    homepageCta = externalItemUrl,
    verifiedCompanyUrlCta = companyRegistrationNumberUrl,
    openPhoneNumber = openPhoneNumber,
    moreAdsCta = {
        navigate(
            GlobalScreens.SearchList(
                filters = mapOf("orgId" to listOf("$organisationId")),
                searchId = SearchKey.SEARCH_ID_BAP_COMMON,
            ),
        )
        pulseTrackerHelper.track(
            pulseEvent = ExtendedProfileTrackingImpl.trackClickOnMoreAds(adId, pulseVertical),
        )
    },
    showMapCta =
        address?.toPoiMap(name)?.let { mapNavDestination ->
            {
                // showMapCta stays null when address is null or toPoiMap returns null, so no map
                // action exists then.
                navigate(mapNavDestination)
            }
        },
    openContact = { clickedStickyButton ->
        openContact(stickyButtonExperimentPositionTrackingName(clickedStickyButton))
    },
    openShopProfilePageCta =
        openShopProfilePage?.let { openShopProfilePage ->
            { clickedButton ->
                openShopProfilePage(organisationId)
                // Tracking runs after opening the page, with the button position taken from
                // clickedButton.trackingName. The whole callback is null when openShopProfilePage
                // is not supplied.
                pulseTrackerHelper.track(
                    pulseEvent =
                        ObjectPageTracking.trackClickOpenShopProfilePage(
                            adId = adId,
                            sellerName = name,
                            buttonPosition = clickedButton.trackingName,
                        ),
                )
            }
        },
    onClickCompanyUrl = { url ->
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
    onClickHomepage = { url, clickedPositionedEntryPoint ->
        openExternalUrl(url)
        pulseTrackerHelper.track(
            pulseEvent =
                CommonTracking.trackClickGoToHomepageFromAds(
                    adId = adId.toString(),
                    isPositionedEntryPoint = true,
                    url = url,
                    sellerType = name,
                    pulseVertical = pulseVertical,
                    metricExperimentPosition = stickyButtonExperimentPositionTrackingName(clickedPositionedEntryPoint),
                ),
        )
    },
)

/**
 * Gives "Sticky CTA" for sticky-bar taps and null otherwise. Contact and homepage tracking use it
 * as the experiment position.
 */
fun stickyButtonExperimentPositionTrackingName(clickedStickyButton: Boolean): String? =
    if (clickedStickyButton) "Sticky CTA" else null
