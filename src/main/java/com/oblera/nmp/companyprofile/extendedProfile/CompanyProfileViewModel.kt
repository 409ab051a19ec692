/*
 * Builds the immutable state for a company profile view: the three optional profile models plus
 * click handlers that wrap caller-supplied actions. The companion factory reads the models out of
 * a nullable CompanyProfileModels and turns plain callbacks for opening URLs, phone numbers,
 * contact and navigation into handlers. Some of those handlers also send tracking events through
 * PulseTrackerHelper for the given ad.
 */
package com.oblera.nmp.companyprofile.extendedProfile

import android.content.Context
import com.oblera.nmp.companyprofile.CompanyProfileModels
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
 * Every field defaults to null, so an empty instance can be built, and callers must null-check
 * each handler before invoking it.
 */
data class CompanyProfileViewModel (
    val extendedProfileData: ExtendedProfileModel? = null,
    val basicProfileData: BasicProfileModel? = null,
    val brandProfileModel: BrandProfileModel? = null,

    val phoneNumberClicked: ((String) -> Unit)? = null,
    val sendMessageClicked: ((Int) -> Unit)? = null,
    val homepageClicked: ((String) -> Unit )? = null,
    val linkClicked: ((String) -> Unit)? = null,
    val moreAdsClicked: ((String) -> Unit)? = null,
    val actionButtonClicked: ((String, Context) -> Unit)? = null,
    val trackClickedOnExpandProfile: (() -> Unit)? = null
) {
    companion object {

        /**
         * The handlers close over adId and pulseVertical, so the events from one instance are
         * tagged with the ad it was built for.
         */
        fun buildCompanyProfileViewModel(
            adId : Long,
            pulseVertical : PulseVertical,
            pulseTrackerHelper: PulseTrackerHelper,
            companyProfileModels: CompanyProfileModels?,
            openExternalUrl: (Context, String) -> Unit,
            openPhoneNumber: (String) -> Unit,
            trackGoToHomePage: () -> Unit,
            openUri: (String, TrackingContext?) -> Unit,
            openContact: (Int) -> Unit,
            navigate: (NavigationDestination) -> Unit
        ) : CompanyProfileViewModel  {

            // Safe calls make a null companyProfileModels yield three null models, while the
            // handlers are still set.
            val extendedProfileData = companyProfileModels?.extendedProfileModel
            val basicProfileModel = companyProfileModels?.basicProfileModel
            val brandProfileModel = companyProfileModels?.brandProfileModel

            // The phone and contact callbacks pass through unchanged. The homepage handler tracks
            // before opening, with no tracking context. The link handler attaches a
            // TrackingContext named "extended-profile-link". The action button opens its link
            // first and then tracks the CTA click. Expand-toggle tracking takes only adId, not the
            // vertical.
            return CompanyProfileViewModel(
                extendedProfileData = extendedProfileData,
                basicProfileData = basicProfileModel,
                brandProfileModel = brandProfileModel,

                phoneNumberClicked = openPhoneNumber,
                sendMessageClicked = openContact,
                homepageClicked = { url ->
                    trackGoToHomePage()
                    openUri(url, null)
                },
                linkClicked = { url ->
                    openUri(url, TrackingContext(mapOf("name" to "extended-profile-link")))
                },
                moreAdsClicked = { url ->

                    val searchLiveModel = parseUriToParamsAndSearchKey(url)
                    if (searchLiveModel != null) {
                        // When the URL parses, its first and second parts become the params and
                        // search key, so the in-app search list opens instead of the raw URL.
                        navigate(
                            GlobalScreens.SearchList(
                                params = searchLiveModel.first,
                                searchKey = searchLiveModel.second
                            )
                        )
                    } else {
                        // Unparseable URLs fall back to generic opening. The more-ads tracking
                        // below runs after either branch.
                        openUri(url, null)
                    }

                    // track click on more ads
                    pulseTrackerHelper.track(
                        ExtendedProfileTrackingImpl.trackClickOnMoreAds(
                            adId = adId,
                            pulseVertical = pulseVertical
                        )
                    )
                },
                actionButtonClicked = {link, context ->

                    // open link
                    openExternalUrl(context, link)

                    // track click on CTA
                    pulseTrackerHelper.track(
                        ExtendedProfileTrackingImpl.trackClickOnCTA(
                            adId = adId,
                            pulseVertical = pulseVertical
                        )
                    )

                },
                trackClickedOnExpandProfile = {
                    pulseTrackerHelper.track(ExtendedProfileTrackingImpl.trackClickOnExpandToggle(adId))
                }
            )

        }

    }

}
