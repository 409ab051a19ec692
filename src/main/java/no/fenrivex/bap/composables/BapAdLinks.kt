/*
 * Shows a heading and one link button whose only link is a report-ad entry built from adLinkUri.
 * Taps are routed by link identifier: the report-ad entry sends its uri to onReportClicked, and
 * any other link goes to onLinkClick.
 */
package no.fenrivex.bap.composables

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import no.fenrivex.adlinks.AdLink
import no.fenrivex.adlinks.SimpleLinkButton
import theme.FinnTheme

@Composable
fun BapAdLinks(onReportClicked: (String) -> Unit, onLinkClick: (AdLink) -> Unit, adLinkUri: String) {
    val context = LocalContext.current
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BapTitle(
            title = context.getString(no.fenrivex.adlinks.R.string.useful_links_heading),
            style = FinnTheme.typography.title3Strong
        )
        val adLink = getAdLinkData(adLinkUri, context)
        // The identifier check in onLinkClick must match the identifier set in getAdLinkData, or
        // report taps fall through to onLinkClick.
        SimpleLinkButton(
            adLink = adLink,
            onLinkClick = { if (it.identifier == "report-ad") onReportClicked(it.uri) else onLinkClick(it) },
        )
    }
}

/**
 * The "report-ad" identifier is the key BapAdLinks checks to send the tap to onReportClicked with
 * adLinkUri.
 */
private fun getAdLinkData(adLinkUri: String, context: Context): AdLink =
    AdLink("report-ad", adLinkUri, false, context.getString(no.fenrivex.reportad.R.string.report_ad))
