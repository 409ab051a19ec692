/*
 * Defines an event-collector event that adds the ad id, as a string, to the base parameters, under
 * "ad.id" unless another key is given.
 */
package com.oblera.nmp.sharedobjectpage

import no.fenrivex.android.track.event.EventCollectorEvent

class ObjectPageEventCollectorEvent(
    type: String,
    category: String,
    val adId: Long,
    private val adIdKeyOverride: String = "ad.id"
): EventCollectorEvent(type, category) {

    override fun eventParameters(
        userInfo: EventCollectorEvent.UserInfo,
        isTablet: Boolean
    ): Map<String, String> = super.eventParameters(userInfo, isTablet) + mapOf(adIdKeyOverride to adId.toString())
}
