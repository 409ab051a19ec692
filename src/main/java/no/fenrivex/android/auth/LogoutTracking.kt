/*
 * Sends two analytics events around logout: a page view for the logout redirect and a click on the
 * log-out link. Each event is tagged with a vertical before it is tracked.
 */
package no.fenrivex.android.auth

import android.content.Context
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

object LogoutTracking {
    fun trackViewLogoutRedirect(context: Context) {
        PulseEvent.viewObject(
            context,
            eventObject = PulseEvent.EventObject(
                id = "redirect_logout:ua_pv25",
                properties = mapOf("pageType" to "redirect"),
                type = "Page"
            )
        )
            .withVertical(PulseVerticalHelper.CommonPages.profile)
            .track()
    }

    /**
     * Unlike the redirect view, this event is filed under no sub-vertical rather than under the
     * profile pages.
     */
    fun trackLogout(context: Context) {
        PulseEvent.clickObject(
            context,
            PulseIntent.Logout,
            "Log out",
            PulseEvent.EventObject(null, "UIElement", null, "Link")
        )
            .withVertical(PulseVerticalHelper.CommonPages.noSubVertical)
            .track()
    }
}
