/*
 * Shows a Ship It buyer-protection block and then a divider, choosing the layout by the
 * BuyerProtectionState subtype. The active state draws the BuyerProtection component with a title,
 * description and link text, and each of these falls back to a string resource when null. The
 * inactive state draws a quiet WarpButton labelled with the caller's moreInfoText. Taps in either
 * branch go to the same onClick. The state type is the fiksferdig model, aliased so that it does
 * not clash with the shipit BuyerProtection component.
 */
package no.fenrivex.bap.composables.shipit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.transactiontorget.objectpage.shipit.BuyerProtection
import no.fenrivex.dna.R
import no.fenrivex.transactiontorget.objectpage.fiksferdig.BuyerProtection as BuyerProtectionState

/**
 * moreInfoText is used only in the inactive branch, while onClick is shared by both branches.
 */
@Composable
fun ShipItBuyerProtection(
    buyerProtection: BuyerProtectionState,
    moreInfoText: String,
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A subtype other than these two draws nothing here and leaves only the divider.
        when (buyerProtection) {
            is BuyerProtectionState.ActiveBuyerProtection -> {
                // For example, a null title shows branded_experiment_ship_it_info_title from the
                // dna resources. Description and link text fall back to resources in the bap
                // module.
                BuyerProtection(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    title = buyerProtection.title ?: stringResource(
                        R.string.branded_experiment_ship_it_info_title
                    ),
                    description = buyerProtection.description
                        ?: stringResource(no.fenrivex.bap.R.string.bap_ship_it_description),
                    linkText = buyerProtection.linkText
                        ?: stringResource(no.fenrivex.bap.R.string.bap_ship_it_description_link_label),
                    onClick = onClick
                )
            }
            is BuyerProtectionState.NoActiveBuyerProtection -> {
                // The label can wrap to two lines, and space1 of bottom padding keeps it off the
                // divider.
                WarpButton(
                    modifier = Modifier.padding(bottom = WarpTheme.dimensions.space1),
                    style = WarpButtonStyle.Quiet,
                    maxLines = 2,
                    text = moreInfoText,
                    onClick = onClick
                )
            }
        }
        // The divider is drawn after either branch, with space1 above it and space2 below.
        Divider(
            modifier = Modifier.padding(
                top = WarpTheme.dimensions.space1,
                bottom = WarpTheme.dimensions.space2
            ),
            thickness = WarpTheme.dimensions.borderWidth1,
            color = WarpTheme.colors.border.default
        )
    }
}

@Preview
@Composable
fun RecommerceShipItContentPreview() {
    NMPTheme {
        // Renders the active branch from a no-argument ActiveBuyerProtection.
        ShipItBuyerProtection(
            buyerProtection = BuyerProtectionState.ActiveBuyerProtection(),
            moreInfoText = "More info",
            onClick = {}
        )
    }
}

@Preview
@Composable
fun RecommerceShipItLinkPreview() {
    NMPTheme {
        // Renders the inactive branch, which shows the "More info" quiet button.
        ShipItBuyerProtection(
            buyerProtection = BuyerProtectionState.NoActiveBuyerProtection(),
            moreInfoText = "More info",
            onClick = {}
        )
    }
}
