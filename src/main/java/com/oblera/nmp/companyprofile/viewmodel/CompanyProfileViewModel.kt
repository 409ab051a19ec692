/*
 * Holds the optional company profile models and the click callbacks a profile view invokes. The
 * companion factory takes the three models out of a CompanyProfileModels and wraps the caller's
 * open, navigate and tracking functions into those callbacks. Homepage, link, more-ads,
 * call-to-action and expand clicks also record a tracking event, while phone and contact clicks
 * pass straight through to the caller's functions.
 */
package com.oblera.nmp.companyprofile.viewmodel

import android.content.Context

import com.oblera.nmp.companyprofile.CompanyProfileModels
import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileTrackingImpl
import com.oblera.nmp.companyprofile.model.BasicProfileModel
import com.oblera.nmp.companyprofile.model.BrandProfileModel
import com.oblera.nmp.companyprofile.model.ExtendedProfileModel

import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.TrackingContext
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.searchdata.parseUriToParamsAndSearchKey

/**
 * Every field defaults to null, so a caller can omit any model or callback.
 */
public data class CompanyProfileViewModel(
    val extendedProfileData: ExtendedProfileModel? = null,
    val basicProfileData: BasicProfileModel? = null,
    val brandProfileModel: BrandProfileModel? = null,
    val phoneNumberClicked: ((String) -> Unit)? = null,
    val sendMessageClicked: ((Int) -> Unit)? = null,
    val homepageClicked: ((String) -> Unit)? = null,
    val linkClicked: ((String) -> Unit)? = null,
    val moreAdsClicked: ((String) -> Unit)? = null,
    val actionButtonClicked: ((String, Context) -> Unit)? = null,
    val trackClickedOnExpandProfile: (() -> Unit)? = null
) {
    public companion object {
        /**
         * Each tracking event sent from the callbacks carries the adId passed here, and all but
         * the expand event also carry pulseVertical.
         */
        public fun buildCompanyProfileViewModel(
            adId: Long,
            pulseVertical: PulseVertical,
            pulseTrackerHelper: PulseTrackerHelper,
            companyProfileModels: CompanyProfileModels?,
            openExternalUrl: (Context, String) -> Unit,
            openPhoneNumber: (String) -> Unit,
            trackGoToHomePage: () -> Unit,
            openUri: (String, TrackingContext?) -> Unit,
            openContact: (Int) -> Unit,
            navigate: (NavigationDestination) -> Unit
        ): CompanyProfileViewModel {
            // Safe calls leave all three models null when companyProfileModels is null; the
            // callbacks are built either way.
            val extendedProfileModel = companyProfileModels?.extendedProfileModel
            val basicProfileModel = companyProfileModels?.basicProfileModel
            val brandProfileModel = companyProfileModels?.brandProfileModel

            // Homepage clicks track through the caller's trackGoToHomePage, while link clicks
            // track through pulseTrackerHelper; both open the URL with a null TrackingContext.
            return CompanyProfileViewModel(
                extendedProfileData = extendedProfileModel,
                basicProfileData = basicProfileModel,
                brandProfileModel = brandProfileModel,
                phoneNumberClicked = openPhoneNumber,
                sendMessageClicked = openContact,
                homepageClicked = { url ->
                    trackGoToHomePage()
                    openUri(url, null)
                },
                linkClicked = { url ->
                    pulseTrackerHelper.track(ExtendedProfileTrackingImpl.trackClickOnLink(adId, pulseVertical))
                    openUri(url, null)
                },
                moreAdsClicked = { url ->
                    // Open in-app search when the URL maps to a search, otherwise open it as a plain URI
                    val paramsAndSearchKey = parseUriToParamsAndSearchKey(url)
                    if (paramsAndSearchKey != null) {
                        // The parsed pair's first and second values become the first two arguments
                        // of the SearchList destination.
                        navigate(
                            GlobalScreens.SearchList(
                                paramsAndSearchKey.first,
                                paramsAndSearchKey.second,
                                false
                            )
                        )
                    } else {
                        // The more-ads event is tracked after this if/else, so it fires whether
                        // the search screen or the URI was opened.
                        openUri(url, null)
                    }
                    pulseTrackerHelper.track(ExtendedProfileTrackingImpl.trackClickOnMoreAds(adId, pulseVertical))
                },
                actionButtonClicked = { link, context ->
                    openExternalUrl(context, link)
                    pulseTrackerHelper.track(ExtendedProfileTrackingImpl.trackClickOnCTA(adId, pulseVertical))
                },
                trackClickedOnExpandProfile = {
                    pulseTrackerHelper.track(ExtendedProfileTrackingImpl.trackClickOnExpandToggle(adId))
                }
            )
        }
    }
}
