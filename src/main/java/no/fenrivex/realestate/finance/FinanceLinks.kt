/*
 * Renders a column of finance link blocks for a real-estate ad. Each block shows optional heading,
 * sub-heading and description texts above a borderless button with an external-link icon.
 * FinanceLinks reads the optional loan and insurance links and two boolean flags from
 * FinanceLinksModel. It passes each entry to FinanceLink together with a method reference on the
 * model, so a click calls that model method with the link's href. Previews render sample data
 * inside FinnTheme.
 */
package no.fenrivex.realestate.finance

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import no.fenrivex.charcoal.R as CharcoalR
import no.fenrivex.finance.FinanceLinksData
import no.fenrivex.finance.LinkData
import no.fenrivex.icon.IconConfig
import no.fenrivex.icon.IconPlacement
import no.fenrivex.realestate.R

import theme.FinnTheme

/**
 * Blocks appear in a fixed order: loan, insurance, ownership history, then price statistics. A
 * null link or a false flag leaves its block out, and with none present the column renders empty.
 */
@Composable
internal fun FinanceLinks(
    modifier: Modifier = Modifier,
    financeLinks: FinanceLinksModel
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The loan and insurance blocks get end padding, while the two flag-driven blocks below
        // use FinanceLink's default modifier and so get none.
        financeLinks.financeLinksData.loanLink?.let { linkData ->
            FinanceLink(
                modifier = Modifier.padding(end = FinnTheme.dimensions.paddingSmall),
                linkData = linkData,
                openLink = financeLinks::openLoanLink
            )
        }

        financeLinks.financeLinksData.insuranceLink?.let { linkData ->
            FinanceLink(
                modifier = Modifier.padding(end = FinnTheme.dimensions.paddingSmall),
                linkData = linkData,
                openLink = financeLinks::openInsuranceLink
            )
        }

        if (financeLinks.showOwnershipHistory) {
            // This link is built locally rather than read from the data: a string resource label
            // and the ad id as text fill the two leading constructor positions that the previews
            // fill with label and URL.
            FinanceLink(
                linkData = LinkData(
                    stringResource(id = R.string.ownership_history),
                    financeLinks.adId.toString()
                ),
                openLink = financeLinks::openOwnershipHistory
            )
        }

        if (financeLinks.showPriceStatistics) {
            FinanceLink(
                linkData = LinkData(
                    stringResource(id = R.string.price_statistics),
                    financeLinks.adId.toString()
                ),
                openLink = financeLinks::openPriceStatistics
            )
        }
    }
}

/**
 * Each optional text is drawn only when it is non-null, in heading, sub-heading, description
 * order. They share the same bottom and horizontal padding but use different typography styles.
 * The button is drawn whatever the optional fields hold.
 */
@Composable
fun FinanceLink(
    modifier: Modifier = Modifier,
    linkData: LinkData,
    openLink: (String) -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        linkData.heading?.let { heading ->
            Text(
                text = heading,
                modifier = Modifier
                    .padding(bottom = FinnTheme.dimensions.paddingXSmall)
                    .padding(horizontal = FinnTheme.dimensions.paddingSmall),
                style = FinnTheme.typography.bodyStrong
            )
        }

        linkData.subHeading?.let { body ->
            Text(
                text = body,
                modifier = Modifier
                    .padding(bottom = FinnTheme.dimensions.paddingXSmall)
                    .padding(horizontal = FinnTheme.dimensions.paddingSmall),
                style = FinnTheme.typography.body
            )
        }

        linkData.description?.let { caption ->
            Text(
                text = caption,
                modifier = Modifier
                    .padding(bottom = FinnTheme.dimensions.paddingXSmall)
                    .padding(horizontal = FinnTheme.dimensions.paddingSmall),
                style = FinnTheme.typography.caption
            )
        }

        // The click forwards linkData.href to openLink. A maxLines of Int.MAX_VALUE puts no
        // practical line limit on the button label, so long labels are not cut to a fixed line
        // count.
        FinnBorderlessButton(
            onClick = { openLink(linkData.href) },
            style = ButtonStyle.Primary(),
            text = linkData.text,
            iconConfig = IconConfig(
                iconResource = CharcoalR.drawable.ic_external_link,
                iconPlacement = IconPlacement.End,
                iconPadding = FinnTheme.dimensions.paddingMicro
            ),
            maxLines = Int.MAX_VALUE
        )
    }
}

@Preview(
    device = "id:pixel_4",
    showBackground = true
)
@Composable
fun FinanceLinksPreview() {
    // Sample data mixes plain links with one fully populated link carrying description and two
    // extra texts, so both block shapes appear side by side; the null arguments leave their slots
    // empty.
    val financeLinks = FinanceLinksData(
        LinkData(
            "Hva vil denne boligen koste meg i måneden?",
            "https://dev.example/finance/marketplace/loan/238077955",
            null,
            false
        ),
        LinkData(
            "Pris på forsikring",
            "https://dev.example/finance/marketplace/insurance/238077955",
            null,
            false
        ),
        null,
        LinkData(
            "Se alle lånetilbudene",
            "https://dev.example/finance/marketplace/loan/238077955",
            "Eff.rente 1,85 %. 3 150 000 o/25 år. Kostnad: 777 600 kr. Totalt 3 927 600 kr.",
            true,
            "Pris på lån",
            "fra 13 092 kr/mnd"
        ),
        null
    )
    // Both flags are true so the ownership history and price statistics links appear. externalLinkOpener is
    // a no-op, so clicks in the preview do nothing.
    val financeLinksModel = FinanceLinksModel(
        financeLinksData = financeLinks,
        adId = 238077955L,
        showOwnershipHistory = true,
        showPriceStatistics = true,
        externalLinkOpener = { }
    )
    FinnTheme {
        FinanceLinks(financeLinks = financeLinksModel)
    }
}

@Preview(
    device = "id:pixel_4",
    showBackground = true
)
@Composable
fun FinanceLinkDataPreview() {
    // A single fully populated link, so every optional text row shows above the button; openLink
    // is a no-op.
    val linkData = LinkData(
        "Se alle lånetilbudene",
        "https://dev.example/finance/marketplace/loan/238077955",
        "Eff.rente 1,85 %. 3 150 000 o/25 år. Kostnad: 777 600 kr. Totalt 3 927 600 kr.",
        true,
        "Pris på lån",
        "fra 13 092 kr/mnd"
    )
    FinnTheme {
        FinanceLink(
            linkData = linkData,
            openLink = {}
        )
    }
}
