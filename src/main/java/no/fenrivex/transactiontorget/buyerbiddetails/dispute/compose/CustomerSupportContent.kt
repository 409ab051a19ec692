/*
 * Draws a scrolling column with a cancel button at the top right, a title and main text, a
 * bordered row that stands in for the reason drop-down, and the footer once a reason is chosen. It
 * keeps no state of its own: every text and flag comes from CustomerSupportContentData, and every
 * tap goes up through a callback. The caller therefore opens the reason menu, updates the data and
 * recomposes. FooterView uses flags in FooterViewData to decide what appears between the solution
 * text and its button.
 */
package no.fenrivex.transactiontorget.buyerbiddetails.dispute.compose

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration

import no.fenrivex.button.ButtonSize
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import no.fenrivex.button.FinnButton
import no.fenrivex.icon.IconConfig
import no.fenrivex.icon.IconPlacement

import theme.FinnTheme

/**
 * The customer-support step of the dispute sheet: the reason drop-down, and once a reason is
 * chosen, the matching solution with its button.
 */
@Composable
fun CustomerSupportContent(
    customerSupportContentData: CustomerSupportContentData,
    onDropDownMenuClicked: () -> Unit,
    onFooterButtonClicked: () -> Unit,
    onBuyerRightsClicked: (url: String) -> Unit,
    dismissDialog: () -> Unit
) {
    // The theme supplies the dimensions, typography, colors and shapes read throughout this
    // function.
    FinnTheme {
        // The padding comes after verticalScroll, so it applies inside the scrolled content and
        // scrolls along with it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(FinnTheme.dimensions.paddingMedium),
            horizontalAlignment = Alignment.Start
        ) {
            // This inner column is aligned to the end, so only the cancel button sits on the right
            // while the outer column stays start-aligned.
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.End
            ) {
                // The button only calls dismissDialog; closing the sheet is left to the caller.
                FinnBorderlessButton(
                    style = ButtonStyle.Primary(ButtonSize.Small),
                    text = stringResource(id = no.fenrivex.dna.R.string.cancel),
                    iconConfig = IconConfig(
                        no.fenrivex.dna.R.drawable.ic_close,
                        IconPlacement.End,
                        FinnTheme.dimensions.paddingMicro
                    ),
                    onClick = dismissDialog
                )
            }

            Text(
                text = customerSupportContentData.viewTitle,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = FinnTheme.dimensions.paddingMedium),
                style = FinnTheme.typography.title3Strong,
                color = FinnTheme.colors.textPrimary
            )
            Text(
                text = customerSupportContentData.viewMainText,
                modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingMedium),
                style = FinnTheme.typography.body,
                color = FinnTheme.colors.textPrimary
            )

            // The drop-down data is read once and used for the title, the row and the isSelected
            // check.
            val dropDownMenuData = customerSupportContentData.dropDownMenuData
            Text(
                text = dropDownMenuData.title,
                modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingSmall),
                style = FinnTheme.typography.captionStrong,
                color = FinnTheme.colors.textPrimary
            )
            // This plain Row stands in for a drop-down, and the menu itself is not drawn here.
            // Because border comes before clickable and padding after it, the whole bordered area,
            // padding included, responds to taps.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(
                        width = FinnTheme.dimensions.borderWidth,
                        color = FinnTheme.colors.decorationSubtle,
                        shape = FinnTheme.shapes.roundedCornerSmall
                    )
                    .clickable { onDropDownMenuClicked() }
                    .padding(FinnTheme.dimensions.paddingMedium),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The row shows whatever selectedReason holds, including any text the data
                // provides before a reason is picked.
                Text(
                    text = dropDownMenuData.selectedReason,
                    style = FinnTheme.typography.body,
                    color = FinnTheme.colors.textPrimary
                )
            }

            // The solution is shown only once a reason is chosen.
            if (dropDownMenuData.isSelected) {
                // The footer receives both the footer data and the warning data, but the warning
                // is drawn only when its flag is set.
                FooterView(
                    customerSupportContentData.footerViewData,
                    customerSupportContentData.buyerWarningViewData,
                    onFooterButtonClicked,
                    onBuyerRightsClicked
                )
            }
        }
    }
}

/**
 * Lays out the solution title, its text, the optional buyer-rights warning, the optional extend
 * text and a full-width button.
 */
@Composable
private fun FooterView(
    footerViewData: FooterViewData,
    buyerWarningViewData: BuyerWarningViewData,
    onFooterButtonClicked: () -> Unit,
    onBuyerRightsClicked: (url: String) -> Unit
) {
    // The top padding separates the footer from the drop-down row above it.
    Column(modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMediumLarge)) {
        Text(
            text = footerViewData.title,
            modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingSmall),
            style = FinnTheme.typography.bodyStrong,
            color = FinnTheme.colors.textPrimary
        )
        Text(
            text = footerViewData.mainText,
            modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingMedium),
            style = FinnTheme.typography.caption,
            color = FinnTheme.colors.textPrimary
        )
        // Extending the approval period keeps the buyer's rights in view.
        if (footerViewData.isExtendApprovalSelected) {
            // The warning title is followed by a subtitle that acts as the read-more link.
            Text(
                text = buyerWarningViewData.title,
                style = FinnTheme.typography.caption,
                color = FinnTheme.colors.textPrimary
            )
            // The whole subtitle is clickable and hands readMoreLink to onBuyerRightsClicked. The
            // underline comes from the style, applied on top of the annotated string.
            Text(
                text = getAnnotatedString(buyerWarningViewData.underlineSubTitle),
                modifier = Modifier
                    .padding(bottom = FinnTheme.dimensions.paddingMedium)
                    .clickable { onBuyerRightsClicked(buyerWarningViewData.readMoreLink) },
                style = FinnTheme.typography.caption.copy(textDecoration = TextDecoration.Underline),
                color = FinnTheme.colors.textPrimary
            )
        }
        // This block is independent of the warning above, so both show if both flags are set. A
        // null or empty extendActionData hides this block even when its flag is set.
        if (footerViewData.isRaiseDisputeContactProviderSelected && !footerViewData.extendActionData.isNullOrEmpty()) {
            Text(
                text = footerViewData.extendActionData,
                modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingMedium),
                style = FinnTheme.typography.captionStrong,
                color = FinnTheme.colors.textPrimary
            )
        }
        // The button is always shown, and its label comes from buttonText.
        FinnButton(
            modifier = Modifier.fillMaxWidth(),
            text = footerViewData.buttonText,
            onClick = onFooterButtonClicked,
            style = ButtonStyle.Primary()
        )
    }
}
