/*
 * Builds the analytics event for the apply-for-position button on a job ad page and returns it
 * without sending it. A single function starts a click event that carries one classified-ad item
 * with a nested job item. It then adds a target describing where the click leads and tags the
 * event with the job vertical. The nullable flags are passed into the item unchanged; only the
 * aggregate and internal-application flags also change the event's shape.
 */
package com.oblera.nmp.job.itempage.tracking

import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

object JobObjectPageTracking {

    /**
     * Only a true isAggregateJob adds external-source data, and only a true hasInternalApplication
     * selects a form target, so null behaves like false for both.
     */
    fun trackClickApplyJobCategorized(
        adId: String,
        url: String,
        sourceName: String? = null,
        isAggregateJob: Boolean? = false,
        hasExtendedProfile: Boolean? = null,
        hasInternalApplication: Boolean? = null,
        hasApplicationUrl: Boolean? = null
    ): PulseEvent {
        // For example, hasInternalApplication = true gives target type "Form" with an empty target
        // name, while false or null gives "ExternalContent" named "Go to webpage". The
        // referralCommission property is always the string "false".
        return PulseEvent
            .clickObject(
                intent = PulseIntent.Apply,
                name = "Apply for position",
                eventObject = PulseEvent.EventObject(
                    type = "UIElement",
                    elementType = "Button",
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(
                            adId = adId,
                            hasExtendedProfile = hasExtendedProfile,
                            jobItem = PulseEvent.Job(
                                hasInternalApplication = hasInternalApplication,
                                hasApplicationUrl = hasApplicationUrl,
                                externalSource = if (isAggregateJob == true) {
                                    // A null sourceName becomes the text "null" through
                                    // toString(), and sourcingMethod is always "scraping".
                                    PulseEvent.PulseItem(
                                        sdrnIdentifiers = null,
                                        properties = mapOf(
                                            "sourceProviderId" to sourceName.toString(),
                                            "sourcingMethod" to "scraping",
                                        ),
                                    )
                                } else {
                                    // Jobs that are not aggregated, whether the flag is false or
                                    // null, carry no external source.
                                    null
                                },
                            ),
                        ),
                    ),
                ),
            )
            .withTarget(
                id = adId,
                targetUrl = url,
                targetType = if (hasInternalApplication == true) {
                    "Form"
                } else {
                    "ExternalContent"
                },
                targetName = if (hasInternalApplication == true) {
                    ""
                } else {
                    "Go to webpage"
                },
                properties = mapOf(
                    "referralCommission" to "false",
                ),
            )
            .withVertical(name = PulseVerticalHelper.Vertical.job.value)
    }
}
