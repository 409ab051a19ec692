/*
 * Turns a click on an object-page element, identified by the tracking context name, into the
 * matching tracking calls. Some names build an event through the motor or extended-profile
 * tracking objects and send it through the Pulse helper. Others call the static object-page or
 * real-estate tracking functions with the Android context. Job applications, viewing sign-ups and
 * homepage visits also record an event-collector event.
 */
package com.oblera.nmp.sharedobjectpage

import android.content.Context
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.TrackingContext
import no.fenrivex.android.track.domain.ObjectPageTracking
import no.fenrivex.android.track.domain.RealestateTracking
import no.fenrivex.android.track.pulse.event.PulseVertical

class FinnTrackingContextTracker(
    private val objectPageEventCollector: ObjectPageEventCollector,
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val motorTracking: MotorTracking,
    private val extendedProfileTracking: ExtendedProfileTracking
) : TrackingContextTracker {

    override fun track(
        context: Context,
        adId: Long,
        url: String,
        trackingContext: TrackingContext?,
        pulseVertical: PulseVertical,
        hasExtendedProfile: Boolean,
        hasInternalApplication: Boolean
    ) {
        // A null tracking context, or a name not listed here, matches no branch, so the click is
        // not tracked at all; names must match exactly.
        when (trackingContext?.name) {
            // Pulse tracking
            "extended-profile-link" -> {
                pulseTrackerHelper.track(extendedProfileTracking.trackClickOnLink(adId, pulseVertical))
            }
            "extended-profile-action-link" -> {
                pulseTrackerHelper.track(extendedProfileTracking.trackClickOnCTA(adId, pulseVertical))
            }
            "encumbrance-claim" -> {
                // Unlike the extended-profile events, the motor events also carry the clicked url.
                pulseTrackerHelper.track(motorTracking.trackClickOnCheckLiens(adId, url, pulseVertical))
            }
            "eu-inspection" -> {
                pulseTrackerHelper.track(motorTracking.trackClickOnCheckEUControl(adId, url, pulseVertical))
            }
            "deliver-via-gire" -> {
                pulseTrackerHelper.track(motorTracking.trackClickOnDeliveryWithGire(adId, url, pulseVertical))
            }

            "follow-company" -> {
                // The boolean separates follow (true) from unfollow (false), and the ad id is
                // passed as a string here.
                ObjectPageTracking.trackClickFollowCompany(
                    context,
                    true,
                    adId.toString(),
                    hasExtendedProfile,
                    pulseVertical
                )
            }
            "unfollow-company" -> {
                ObjectPageTracking.trackClickFollowCompany(
                    context,
                    false,
                    adId.toString(),
                    hasExtendedProfile,
                    pulseVertical
                )
            }
            "apply-for-position" -> {
                // This is the only branch that uses hasInternalApplication; the collector event is
                // recorded after this call.
                ObjectPageTracking.trackClickApplyJob(
                    context,
                    adId.toString(),
                    url,
                    hasExtendedProfile = hasExtendedProfile,
                    hasInternalApplication = hasInternalApplication
                )
                objectPageEventCollector.trackApplyForJobEC(adId)
            }
            "sign-up-viewing" -> {
                RealestateTracking.trackRegisterForViewing(
                    context,
                    adId,
                    url,
                    hasExtendedProfile,
                    pulseVertical
                )
                objectPageEventCollector.trackSignUpToViewingEC(adId)
            }
            "place-bid" -> {
                RealestateTracking.trackPlaceBid(context, adId, url, hasExtendedProfile, pulseVertical)
            }
            "go-to-webpage" -> {
                // Only the event collector is notified here; no Pulse or static tracking call is
                // made.
                objectPageEventCollector.trackGotoHomepage(adId)
            }
        }
    }
}
