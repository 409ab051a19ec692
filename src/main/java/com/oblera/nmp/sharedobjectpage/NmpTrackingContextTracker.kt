/*
 * Turns a tracking context name into a tracking call. "follow-company" and "unfollow-company" both
 * record a follow-company click, with isFollowing true or false and the ad id as a string, and
 * "go-to-webpage" records the homepage event. Any other name, or a null context, tracks nothing.
 */
package com.oblera.nmp.sharedobjectpage

import android.content.Context

import no.fenrivex.android.track.TrackingContext
import no.fenrivex.android.track.domain.ObjectPageTracking
import no.fenrivex.android.track.pulse.event.PulseVertical

class NmpTrackingContextTracker(
    private val objectPageEventCollector: ObjectPageEventCollector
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
        // A null trackingContext gives a null name, which matches no branch.
        when (trackingContext?.name) {
            "follow-company" -> ObjectPageTracking.trackClickFollowCompany(
                context,
                true, // isFollowing
                adId.toString(),
                hasExtendedProfile,
                pulseVertical
            )
            "unfollow-company" -> ObjectPageTracking.trackClickFollowCompany(
                context,
                false, // isFollowing
                adId.toString(),
                hasExtendedProfile,
                pulseVertical
            )
            "go-to-webpage" -> {
                objectPageEventCollector.trackGotoHomepage(adId)
            }
        }
    }
}
