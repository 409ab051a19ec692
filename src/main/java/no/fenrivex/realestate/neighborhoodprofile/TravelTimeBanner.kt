/*
 * Compose banner for travel times that takes both its texts from a BannerContent and leaves the
 * click's effect to the caller.
 */
package no.fenrivex.realestate.neighborhoodprofile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.core.text.HtmlCompat

import theme.FinnTheme

/**
 * The travel time banner: the banner text (HTML from the server, shown as plain text) and a link
 * that calls [onClick] with the banner's link.
 */
@Composable
fun TravelTimeBanner(content: BannerContent, onClick: (String) -> Unit) {
    // One padding wraps both texts, so the link sits directly under the banner text.
    Column(modifier = Modifier.fillMaxWidth().padding(FinnTheme.dimensions.paddingMedium)) {
        // The HTML is parsed and then turned back into a plain string, so tags are dropped and
        // only the text shows. Without a text, nothing is drawn here.
        content.text?.let {
            Text(
                text = AnnotatedString(HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_COMPACT).toString()),
                style = FinnTheme.typography.body,
            )
        }
        // The link shows whenever linkText is set; a click when linkPath is null does nothing.
        content.linkText?.let { linkText ->
            Text(
                text = linkText,
                modifier = Modifier
                    .padding(top = FinnTheme.dimensions.paddingSmall)
                    .clickable { content.linkPath?.let(onClick) },
                style = FinnTheme.typography.bodyStrong,
                color = FinnTheme.warpColors.text.link,
            )
        }
    }
}
