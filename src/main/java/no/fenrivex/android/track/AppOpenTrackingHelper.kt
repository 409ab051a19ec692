/*
 * Reads tracking data from a URI that opened the app and reports it through PulseTrackerHelper. A
 * campaign click is tracked only when utm_source, utm_medium and utm_campaign are all present.
 * Separately, a mail click is tracked when a finnkode can be found and the finnMail parameter is
 * set.
 */
package no.fenrivex.android.track

import android.net.Uri
import no.fenrivex.android.track.domain.CommonTracking
import no.fenrivex.kotlinext.isNotNullOrEmpty

fun maybeTrackOpenAppEvent(uri: Uri, pulseTrackerHelper: PulseTrackerHelper) {
    val parameterNames = uri.queryParameterNames

    if (parameterNames.contains(UTM_SOURCE) && parameterNames.contains(UTM_MEDIUM) && parameterNames.contains(
            UTM_CAMPAIGN
        )
    ) {
        // Joins the three values with underscores: source=app, medium=mail and campaign=spring
        // give "app_mail_spring". A parameter present with an empty value adds an empty piece
        // between the underscores.
        val value =
            uri.getQueryParameter(UTM_SOURCE) + "_" + uri.getQueryParameter(UTM_MEDIUM) + "_" + uri.getQueryParameter(
                UTM_CAMPAIGN
            )

        pulseTrackerHelper.track(CommonTracking.trackClickOnCampaign(value))
    }
    var finnkode = uri.getQueryParameter("finnkode")
    if (finnkode == null) {
        // When the query has no finnkode, the last path segment is used instead, so path-style
        // links still count.
        finnkode = uri.lastPathSegment
    }
    if (finnkode.isNotNullOrEmpty()) {
        val finnmail: String? = uri.getQueryParameter(KEY_FINNMAIL)
        // A finnMail value of "agent" selects the agent-mail event, with alertType defaulting to
        // an empty string when absent. Any other non-empty value is passed on as it stands.
        if (finnmail == VALUE_AGENTMAIL) {
            pulseTrackerHelper.track(
                CommonTracking.trackClickFromAgentEmails(finnkode, uri.getQueryParameter(KEY_ALERT_TYPE).orEmpty())
            )
        } else if (finnmail.isNotNullOrEmpty()) {
            pulseTrackerHelper.track(CommonTracking.trackClickFromOtherFinnMail(finnkode, finnmail))
        }
    }
}

private const val UTM_SOURCE = "utm_source"

private const val UTM_MEDIUM = "utm_medium"

private const val UTM_CAMPAIGN = "utm_campaign"

private const val KEY_FINNMAIL = "finnMail"

private const val KEY_ALERT_TYPE = "alertType"

private const val VALUE_AGENTMAIL = "agent"
