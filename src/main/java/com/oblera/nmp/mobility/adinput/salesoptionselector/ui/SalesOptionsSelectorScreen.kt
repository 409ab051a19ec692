/*
 * Builds a Compose screen for choosing how to sell a vehicle. A fixed top bar with a back button
 * sits above a scrolling column. That column shows an optional vehicle summary, a prompt, a
 * bordered box offering sale through the marketplace, and then whatever content the caller passes
 * for other sales options. Every click is forwarded to a caller lambda, and the only state the
 * screen keeps is its scroll position.
 */
package com.oblera.nmp.mobility.adinput.salesoptionselector.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme

import com.oblera.nmp.mobility.adinput.R

/**
 * The caller's modifier goes to the outer Column, not the Surface, so sizing passed in applies
 * inside the background-colored Surface.
 */
@Composable
fun SalesOptionsSelectorScreen(
    modifier: Modifier = Modifier,
    vehicleSummary: String?,
    licensePlate: String?,
    onNavigateBackClick: () -> Unit,
    onSellWithMarketplaceClick: () -> Unit,
    externalSalesOptionsContent: @Composable () -> Unit
) {
    Surface(color = WarpTheme.colors.background.default) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title comes from the foundation.adinput module's resources, while other strings
            // use this module's R. The shadow separates the bar from content scrolling beneath it.
            WarpTopAppBar(
                title = stringResource(com.oblera.nmp.foundation.adinput.R.string.market_selector_create_new_ad),
                modifier = Modifier.shadow(4.dp),
                navigationIcon = {
                    IconButton(onClick = onNavigateBackClick) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Outlined.ArrowBack,
                            contentDescription = stringResource(R.string.backIcon_content_description)
                        )
                    }
                }
            )
            // Only this inner Column scrolls, so the top bar stays in place. Padding is applied
            // after verticalScroll, so it scrolls along with the content instead of staying fixed
            // at the edges.
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .padding(
                        horizontal = WarpTheme.dimensions.space2,
                        vertical = WarpTheme.dimensions.space3
                    ),
                verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space3),
                horizontalAlignment = Alignment.Start
            ) {
                // The box is gated on vehicleSummary alone. With a null summary and a plate such
                // as "AB12345", nothing about the vehicle is shown.
                vehicleSummary?.let {
                    VehicleInfoBox(
                        vehicleSummary = vehicleSummary,
                        licensePlate = licensePlate
                    )
                }
                Text(
                    text = stringResource(R.string.market_selector_choose_market_title),
                    color = WarpTheme.colors.text.default,
                    style = WarpTheme.typography.body
                )
                SellWithCurrentMarketplaceBox(
                    onSellWithMarketplaceClick = onSellWithMarketplaceClick
                )
                // The caller's slot is placed last inside the scrolling column, so it shares the
                // same padding and gets space3 spacing from the marketplace box above it.
                externalSalesOptionsContent()
            }
        }
    }
}

/**
 * Shows a heading and, below it, a bordered panel with a description and a button. The heading and
 * button reuse the same string resource.
 */
@Composable
fun SellWithCurrentMarketplaceBox(
    modifier: Modifier = Modifier,
    onSellWithMarketplaceClick: () -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.market_selector_sell_with_smp_marketplace_button),
            color = WarpTheme.colors.text.default,
            style = WarpTheme.typography.title4
        )
        // The border is applied before the padding, so the space2 padding falls inside the border
        // around the text and button.
        Column(
            modifier = Modifier
                .border(
                    width = WarpTheme.dimensions.borderWidth1,
                    color = WarpTheme.colors.border.default,
                    shape = WarpTheme.shapes.roundedMedium
                )
                .padding(WarpTheme.dimensions.space2),
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.market_selector_sell_with_smp_marketplace_text),
                color = WarpTheme.colors.text.default,
                style = WarpTheme.typography.body
            )
            // fillMaxWidth makes the button span the panel's width inside its padding.
            WarpButton(
                text = stringResource(R.string.market_selector_sell_with_smp_marketplace_button),
                onClick = onSellWithMarketplaceClick,
                modifier = Modifier.fillMaxWidth(),
                style = WarpButtonStyle.Secondary
            )
        }
    }
}

@Composable
fun VehicleInfoBox(
    modifier: Modifier = Modifier,
    vehicleSummary: String,
    licensePlate: String?
){
    Column(
        modifier = modifier ,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = vehicleSummary,
            color = WarpTheme.colors.text.default,
            style = WarpTheme.typography.title3
        )
        // The plate line is skipped only for null. An empty string still adds an empty Text.
        licensePlate?.let {
            Text(
                text = licensePlate,
                color = WarpTheme.colors.text.subtle,
                style = WarpTheme.typography.caption
            )
        }
        // The divider is drawn even when there is no plate, with space1 above it to separate it
        // from the last line of text.
        HorizontalDivider(
            modifier = Modifier
                .padding(top = WarpTheme.dimensions.space1),
            thickness = WarpTheme.dimensions.borderWidth1,
            color = WarpTheme.colors.border.default
        )
    }
}
