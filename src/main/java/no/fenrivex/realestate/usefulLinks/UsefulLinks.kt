/*
 * Renders a bordered "useful links" card with a heading and one clickable row per link. The first
 * variant takes UsefulLinksData and, on each click, hands the link URL to the caller and, when a
 * PulseTrackerHelper is supplied, records a tracking event. The second variant takes a plain
 * immutable list of UsefulLinkUI and only forwards the URL. Both variants draw each row with
 * LinkButton, which shows the title and, for external links, a browser icon. A preview renders the
 * tracked variant with sample data inside FinnTheme.
 */
package no.fenrivex.realestate.usefulLinks

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import kotlinx.collections.immutable.ImmutableList

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.domain.RealestateTracking
import no.fenrivex.android.track.pulse.event.PulseVertical

import theme.FinnTheme

@Composable
fun UsefulLinks(
    modifier: Modifier = Modifier,
    data: UsefulLinksData,
    onClick: (String) -> Unit = {},
    helper: PulseTrackerHelper? = null,
) {
    // An empty list emits nothing, so no border or heading is drawn. The card never appears
    // without at least one row.
    if (data.links.isEmpty()) {
        return
    }
    // Modifier order matters here. The first padding spaces the card from its surroundings, the
    // border is drawn inside it, and the second padding insets the content from the border.
    Column(
        modifier =
            modifier
                .padding(FinnTheme.dimensions.paddingMedium)
                .wrapContentHeight()
                .border(
                    FinnTheme.dimensions.strokeSmall,
                    FinnTheme.warpColors.border.default,
                    FinnTheme.shapes.roundedCornerSmall,
                )
                .padding(FinnTheme.dimensions.paddingMedium),
        verticalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingSmall),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            modifier =
                Modifier
                    .padding(bottom = FinnTheme.dimensions.paddingMedium)
                    .fillMaxWidth()
                    .wrapContentHeight(),
            text = stringResource(id = no.fenrivex.adlinks.R.string.useful_links_heading),
            style = FinnTheme.typography.title3Strong,
            color = FinnTheme.warpColors.text.default,
        )
        data.links.forEach {
            // Inside this click lambda, `it` still refers to the current link because the lambda
            // takes no parameter. The caller's onClick runs before tracking. With a null helper,
            // only onClick runs. isBasic is the inverse of hasExtendedProfile, so
            // hasExtendedProfile = false sends isBasic = true.
            LinkButton(title = it.title, isExternal = it.isExternal, onClick = {
                onClick(it.url)
                helper?.track(
                    RealestateTracking.trackClickOnRealestateUsefulLink(
                        isBasic = !data.hasExtendedProfile,
                        link = it.url,
                        content = data.agency,
                        adId = data.adId,
                        pulseVertical = PulseVertical(PulseVerticalHelper.Vertical.realestate.value),
                    ),
                )
            },)
        }
    }
}

/**
 * The whole row, not just the text, is the click target, because clickable is applied to the Row
 * modifier.
 */
@Composable
fun LinkButton(
    modifier: Modifier = Modifier,
    title: String,
    isExternal: Boolean = true,
    onClick: () -> Unit = {},
) {
    Row(
        modifier =
            modifier
                .clickable(onClick = onClick)
                .fillMaxWidth()
                .wrapContentHeight(),

        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // weight(1f) gives the title all the width left after the icon. Long titles therefore wrap
        // onto further lines instead of pushing the icon out of the row.
        Text(
            modifier =
                Modifier
                    .weight(1f),
            text = title,
            style = FinnTheme.typography.body,
            color = FinnTheme.warpColors.text.link,
        )
        // The icon is only added when isExternal is true. It is centred vertically on the row,
        // while the title stays top-aligned, so with a wrapped multi-line title the icon sits at
        // the middle.
        if (isExternal) {
            Icon(
                painter = painterResource(id = no.fenrivex.styles.R.drawable.ic_link_external),
                contentDescription = stringResource(id = no.fenrivex.dna.R.string.open_in_browser),
                modifier =
                    Modifier
                        .align(Alignment.CenterVertically)
                        .size(FinnTheme.dimensions.iconSizeSmall),
                tint = FinnTheme.warpColors.icon.default,
            )
        }
    }
}

/**
 * This variant sends no tracking event. Its layout and heading are identical to the data-based
 * variant.
 */
@Composable
fun UsefulLinks(
    modifier: Modifier = Modifier,
    links: ImmutableList<UsefulLinkUI>,
    onClick: (String) -> Unit = {},
) {
    if (links.isEmpty()) {
        return
    }
    Column(
        modifier =
            modifier
                .padding(FinnTheme.dimensions.paddingMedium)
                .wrapContentHeight()
                .border(
                    FinnTheme.dimensions.strokeSmall,
                    FinnTheme.warpColors.border.default,
                    FinnTheme.shapes.roundedCornerSmall,
                )
                .padding(FinnTheme.dimensions.paddingMedium),
        verticalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingSmall),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            modifier =
                Modifier
                    .padding(bottom = FinnTheme.dimensions.paddingMedium)
                    .fillMaxWidth()
                    .wrapContentHeight(),
            text = stringResource(id = no.fenrivex.adlinks.R.string.useful_links_heading),
            style = FinnTheme.typography.title3Strong,
            color = FinnTheme.warpColors.text.default,
        )
        links.forEach {
            // isExternal is not passed, so LinkButton's default of true applies. Every row in this
            // variant shows the external-link icon.
            LinkButton(title = it.title, onClick = { onClick(it.url) })
        }
    }
}

@Composable
@Preview(
    name = "Links Preview",
    showBackground = true,
    device = "spec:id=reference_phone,shape=Normal,width=411,height=891,unit=dp,dpi=420",
)
/**
 * No helper is passed, so clicks in the preview are not tracked, and the default onClick does
 * nothing.
 */
private fun Preview() {
    // The sample mixes external and internal links, with both short and long titles. This lets the
    // preview show icon placement and text wrapping together.
    val model = UsefulLinksData(
        listOf(
            UsefulLinkData("External link", "https://links.example", true),
            UsefulLinkData("Internal link", "https://links.example", false),
            UsefulLinkData("A testing external link that will cause the browser to be opened with a long long long title to demonstrate how it looks as such", "https://links.example", true),
            UsefulLinkData(
                "A testing internal link that has a long long long title, demonstrating how it " +
                    "would look when it does have a really long title",
                "https://links.example", false
            ),
        ),
        adId = "0",
        agency = "",
    )
    FinnTheme {
        UsefulLinks(data = model)
    }
}
