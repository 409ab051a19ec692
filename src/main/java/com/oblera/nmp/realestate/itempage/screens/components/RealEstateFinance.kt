/*
 * Renders a top-aligned column of finance links for a real-estate item: first the loan entry,
 * whose layout depends on which variant finance.loan holds, then an optional insurance link. Every
 * link tap hands its url to onUsefulLink, so navigation is left entirely to the caller.
 */
package com.oblera.nmp.realestate.itempage.screens.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.realestate.itempage.screens.model.FinanceLinkUI
import com.oblera.nmp.realestate.itempage.screens.model.FinanceUI
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import no.fenrivex.realestate.usefulLinks.LinkButton

@Composable
fun RealEstateFinance(
    modifier: Modifier = Modifier,
    finance: FinanceUI,
    onUsefulLink: (url: String) -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Heading shows a bold heading, a link titled with subHeading and an optional description.
        // Simple shows only a link titled with heading. A null loan draws nothing, so the
        // insurance link, if any, becomes the first child.
        when (val loan = finance.loan) {
            is FinanceLinkUI.Heading -> {
                WarpText(
                    text = loan.heading,
                    modifier = Modifier,
                    style = WarpTextStyle.BodyStrong,
                )
                // In the Heading layout this link is always marked internal, whereas the Simple
                // branch takes the flag from the model.
                LinkButton(
                    onClick = {
                        onUsefulLink(loan.url)
                    },
                    title = loan.subHeading,
                    modifier = Modifier.padding(top = WarpDimensions.space1),
                    isExternal = false,
                )
                // When description is null the detail text is skipped entirely, leaving no empty
                // gap under the link.
                loan.description?.let { description ->
                    WarpText(
                        modifier = Modifier.padding(top = WarpDimensions.space05),
                        text = description,
                        style = WarpTextStyle.Detail,
                    )
                }
            }

            is FinanceLinkUI.Simple -> {
                LinkButton(
                    onClick = {
                        onUsefulLink(loan.url)
                    },
                    title = loan.heading,
                    modifier = Modifier.padding(top = WarpDimensions.space1),
                    isExternal = loan.isExternal,
                )
            }
            null -> Unit
        }
        // Insurance is drawn after the loan block whatever the loan variant, with the same top
        // spacing as the other links, and is omitted when null.
        finance.insurance?.let { insurance ->
            LinkButton(
                onClick = {
                    onUsefulLink(insurance.url)
                },
                title = insurance.heading,
                modifier = Modifier.padding(top = WarpDimensions.space1),
                isExternal = insurance.isExternal,
            )
        }
    }
}
