/*
 * Draws one ad link as a full-width borderless button, with an external-link icon when the link is
 * external. Under the report-ad link it adds a short explanation text. A click passes back the
 * same AdLink, and a preview shows a sample link.
 */
package no.fenrivex.adlinks

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import no.fenrivex.button.ButtonSize
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import no.fenrivex.icon.IconConfig
import no.fenrivex.icon.IconPlacement
import theme.FinnTheme

/**
 * onLinkClick gets back the adLink this button was built with, so one callback can tell the links
 * apart.
 */
@Composable
internal fun SimpleLinkButton(adLink: AdLink, onLinkClick: (AdLink) -> Unit) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        FinnBorderlessButton(
            modifier = Modifier
                .padding(FinnTheme.dimensions.paddingSmall)
                .fillMaxWidth(),
            style = ButtonStyle.Primary(size = ButtonSize.Medium),
            text = adLink.title,
            iconConfig = if (adLink.isExternal) {
                // The icon sits after the text with a micro gap and carries the opens-in-browser
                // text as its content description.
                IconConfig(
                    R.drawable.ic_external_link,
                    IconPlacement.End,
                    FinnTheme.dimensions.paddingMicro,
                    stringResource(id = no.fenrivex.dna.R.string.opens_in_browser),
                    FinnTheme.warpColors.icon.subtle,
                )
            } else {
                // Internal links show text only.
                null
            },
            onClick = {
                onLinkClick(adLink)
            },
        )

        // The match is on the title text, ignoring case, against the localized report string, so a
        // title that differs in anything but case gets no explanation.
        if (adLink.title.equals(stringResource(id = R.string.report_ad), true)) {
            WarpText(
                text = AnnotatedString(stringResource(id = R.string.report_ad_send_explanation)),
                modifier = Modifier.padding(
                    start = FinnTheme.dimensions.paddingMedium,
                    end = FinnTheme.dimensions.paddingMedium,
                    bottom = FinnTheme.dimensions.paddingMedium
                ),
                color = FinnTheme.warpColors.text.default,
                style = WarpTextStyle.Body
            )
        }
    }
}

@Preview
@Composable
private fun PreviewSimpleLinkButton() {
    val adLink = AdLink("identifier", "uri", true, "Title")
    // Wrapped in FinnTheme because SimpleLinkButton reads FinnTheme dimensions and colors.
    FinnTheme {
        SimpleLinkButton(adLink = adLink, onLinkClick = {})
    }
}
