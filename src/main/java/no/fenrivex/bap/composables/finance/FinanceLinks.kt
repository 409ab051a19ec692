/*
 * Renders a block of finance links from a FinanceLinksData, a loan link and an insurance link,
 * each of which may be absent. FinanceLinks decides whether the block appears at all and sets the
 * order: loan first, then insurance. FinanceLink draws one entry as optional heading, subheading
 * and description texts followed by a quiet button. The button passes the link's href to a
 * callback supplied by the caller. Three previews show both links, only the loan link and only the
 * insurance link.
 */
package no.fenrivex.bap.composables.finance

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.bap.R
import no.fenrivex.finance.FinanceLinksData
import no.fenrivex.finance.LinkData

@Composable
fun FinanceLinks(
    financeLinksData: FinanceLinksData,
    onLinkClicked: (String) -> Unit,
) {
    // Keyed on financeLinksData, so the list is rebuilt only when that value changes; it is used
    // solely to test for emptiness, while the column below reads the two properties directly.
    val links = remember(financeLinksData) {
        listOfNotNull(
            financeLinksData.loanLink,
            financeLinksData.insuranceLink,
        )
    }
    // With both links null nothing is emitted, not even the top padding.
    if (links.isNotEmpty()) {
        Column(
            modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Only the loan entry gets horizontal space2 padding; the insurance entry below keeps
            // FinanceLink's default Modifier.
            financeLinksData.loanLink?.let { loanLink ->
                FinanceLink(
                    modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space2),
                    linkData = loanLink,
                    openLink = onLinkClicked,
                )
            }
            financeLinksData.insuranceLink?.let { insuranceLink ->
                FinanceLink(
                    linkData = insuranceLink,
                    openLink = onLinkClicked,
                )
            }
        }
    }
}

@Composable
fun FinanceLink(
    modifier: Modifier = Modifier,
    linkData: LinkData,
    openLink: (String) -> Unit,
) {
    // The modifier applies to this text column only, not to the button emitted after it.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Each text appears only when its value is non-null; heading and subheading get space05
        // bottom spacing, while the description, being last, gets none.
        linkData.heading?.let { heading ->
            WarpText(
                heading,
                Modifier.padding(bottom = WarpTheme.dimensions.space05),
                style = WarpTextStyle.BodyStrong,
            )
        }

        linkData.subHeading?.let { subHeading ->
            WarpText(
                subHeading,
                Modifier.padding(bottom = WarpTheme.dimensions.space05),
                style = WarpTextStyle.Body,
            )
        }

        linkData.description?.let { description ->
            WarpText(
                text = description,
                style = WarpTextStyle.Caption,
            )
        }
    }

    // The button is a sibling of the column, so it stacks under the texts in whatever layout
    // encloses FinanceLink. maxLines of Int.MAX_VALUE lets long text wrap instead of being cut
    // off. The external flag is not read here; a click always calls openLink with href.
    WarpButton(
        text = linkData.text,
        onClick = { openLink(linkData.href) },
        style = WarpButtonStyle.Quiet,
        maxLines = Int.MAX_VALUE,
        icon = R.drawable.ic_external_link,
        iconRight = true,
    )
}

@Preview(showBackground = true, device = "id:pixel_4")
@Composable
fun FinanceLinksPreview() {
    // Filling every optional field shows heading, subheading and description above the button.
    val data = LinkData(
        text = "Se alle lånetilbudene",
        href = "https://dev.shop.example/finance/marketplace/loan/238077955",
        description = "Eff.rente 1,85 %. 3 150 000 o/25 år. Kostnad: 777 600 kr. Totalt 3 927 600 kr.",
        external = true,
        heading = "Pris på lån",
        subHeading = "fra 13 092 kr/mnd",
    )

    // Only text and href are set, so this entry renders as the button alone.
    val insuranceData = LinkData(
        text = "Pris på forsikring",
        href = "https://dev.shop.example/finance/marketplace/insurance/238077955",
        external = true,
    )

    val financeLinksData = FinanceLinksData(
        loanLink = data,
        insuranceLink = insuranceData,
    )

    NMPTheme {
        Column {
            // The click callback does nothing, so taps in the preview have no effect.
            FinanceLinks(financeLinksData, onLinkClicked = {})
        }
    }
}


@Preview(showBackground = true, device = "id:pixel_4")
@Composable
fun LoanLinkDataPreview() {
    // Only loanLink is passed; the insurance entry is absent and is skipped.
    val financeLinksData = FinanceLinksData(
        loanLink = LinkData(
            text = "Se alle lånetilbudene",
            href = "https://dev.shop.example/finance/marketplace/loan/238077955",
            description = "Eff.rente 1,85 %. 3 150 000 o/25 år. Kostnad: 777 600 kr. Totalt 3 927 600 kr.",
            external = true,
            heading = "Pris på lån",
            subHeading = "fra 13 092 kr/mnd",
        ),
    )

    NMPTheme {
        Column {
            FinanceLinks(financeLinksData, onLinkClicked = {})
        }
    }
}


@Preview(showBackground = true, device = "id:pixel_4")
@Composable
fun InsuranceLinkDataPreview() {
    // Only insuranceLink is passed, so the list has one element and the block still renders.
    val financeLinksData = FinanceLinksData(
        insuranceLink = LinkData(
            text = "Pris på forsikring",
            href = "https://dev.shop.example/finance/marketplace/insurance/238077955",
            external = true,
        ),
    )

    NMPTheme {
        Column {
            FinanceLinks(financeLinksData, onLinkClicked = {})
        }
    }
}
