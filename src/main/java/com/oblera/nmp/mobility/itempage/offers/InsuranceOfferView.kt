/*
 * Shows an insurance offer from an InsuranceOfferModel as a bordered card whose layout depends on
 * the width it is given. InsuranceOfferView applies the theme, measures the available width and
 * picks either the narrow or the wide card body. Both bodies read the same pipOffer fields and
 * share UspsView for the bullet list and ButtonsView for the two actions. Each button passes its
 * own href to the matching model callback.
 */
package com.oblera.nmp.mobility.itempage.offers

import android.content.res.Configuration
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.finance.Button
import no.fenrivex.finance.PipOffer

/**
 * The caller's modifier goes on the Card, not on BoxWithConstraints, so the width test sees the
 * parent's constraints rather than the card's own width.
 */
@Composable
fun InsuranceOfferView(modifier: Modifier = Modifier, model: InsuranceOfferModel) {
    NMPTheme {
        BoxWithConstraints {
            // The comparison is strict, so exactly 600dp selects the wide layout. A 360dp preview
            // gives true and a 700dp one gives false.
            val isNarrow = maxWidth < 600.dp
            Card(
                modifier = modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                shape = WarpTheme.shapes.roundedMedium,
                colors = CardDefaults.cardColors(
                    containerColor = WarpTheme.colors.background.default,
                ),
                border = BorderStroke(WarpTheme.dimensions.borderWidth1, WarpTheme.colors.border.default)
            ) {
                // Both branches take the whole model, so switching layouts on resize keeps the
                // same content and callbacks.
                if (isNarrow) NarrowInsuranceOfferCardView(model) else WideInsuranceOfferCardView(model)
            }
        }
    }
}

/**
 * Stacks a header row (title on the left, logo on the right) above the USPs and a row of two
 * buttons.
 */
@Composable
private fun NarrowInsuranceOfferCardView(model: InsuranceOfferModel) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Logo aligned with the title
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Max),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives this box whatever width the 134dp logo leaves. The row's
            // IntrinsicSize.Max height lets fillMaxHeight match the logo's height, which is at
            // least 80dp. That shared height is what puts the divider at the bottom edge of the
            // header rather than directly under the title text.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .weight(1f, fill = true),
                contentAlignment = Alignment.TopStart,
            ) {
                // title
                WarpText(
                    text = model.pipOffer.title,
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.Center)
                        .padding(16.dp),
                    style = WarpTextStyle.Title3,
                )
                // bottom border
                HorizontalDivider(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(horizontal = 16.dp),
                )
            }
            // Logo
            LogoCornerView(
                modifier = Modifier
                    .width(134.dp)
                    .heightIn(min = 80.dp),
                topEnd = WarpDimensions.borderRadius3,
                bottomEnd = WarpDimensions.borderRadius3,
                logoHref = model.pipOffer.logoHref,
                logoBgColor = model.pipOffer.logoBgColor,
                logoAlt = model.pipOffer.logoAlt,
            )
        }
        // USPs
        UspsView(
            modifier = Modifier.padding(16.dp),
            usps = model.pipOffer.usps,
        )
        // Buttons
        ButtonsView(
            modifier = Modifier.padding(16.dp),
            buttonModifier = Modifier.weight(1f, fill = true),
            buttonHorizontalArrangement = Arrangement.SpaceBetween,
            model = model,
        )
    }
}

/**
 * Places a fixed-width logo column on the left and a padded column with the title, USPs and
 * right-aligned buttons on the right. IntrinsicSize.Max gives the row the height of its tallest
 * child, and the logo asks for at least 177dp.
 */
@Composable
private fun WideInsuranceOfferCardView(model: InsuranceOfferModel) {
    Row(
        modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Max),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // Logo aligned to the left
        LogoCornerView(
            modifier = Modifier
                .width(128.dp)
                .heightIn(min = 177.dp),
            topStart = WarpDimensions.borderRadius3,
            bottomEnd = WarpDimensions.borderRadius3,
            logoHref = model.pipOffer.logoHref,
            logoBgColor = model.pipOffer.logoBgColor,
            logoAlt = model.pipOffer.logoAlt,
        )
        // Offer info
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Title
            WarpText(
                text = model.pipOffer.title,
                modifier = Modifier.fillMaxWidth(),
                style = WarpTextStyle.Title3,
            )
            // Fixed gaps separate title, USPs and buttons here. The narrow layout gets its spacing
            // from 16dp padding on each section instead.
            Spacer(Modifier.height(16.dp))
            // USPs
            UspsView(
                usps = model.pipOffer.usps,
            )
            Spacer(Modifier.height(16.dp))
            // Buttons aligned right
            ButtonsView(
                modifier = Modifier,
                buttonHorizontalArrangement = Arrangement.Absolute.Right,
                model = model,
            )
        }
    }
}

/**
 * Lays out the secondary "more offers" button and then the primary button in one full-width row.
 * buttonModifier is applied to both buttons, and the arrangement decides where the pair sits:
 * spread in the narrow card, pushed right in the wide one.
 */
@Composable
private fun ButtonsView(
    modifier: Modifier = Modifier,
    buttonModifier: Modifier = Modifier,
    buttonMinWidth: Dp = 150.dp,
    buttonHorizontalArrangement: Arrangement.Horizontal = Arrangement.Start, // default to leading placement
    model: InsuranceOfferModel,
) {
    // Both button labels and hrefs come from this one pipOffer; the click handlers only forward
    // the href and do not handle navigation here.
    val pipOffer = model.pipOffer
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = buttonHorizontalArrangement
    ) {
        // Each button gets at least buttonMinWidth (150dp by default). With the 16dp gap, the pair
        // needs at least 316dp before any outer padding.
        val moreOffersButtonModifier = buttonModifier.widthIn(min = buttonMinWidth)
        val moreOffersButton = pipOffer.moreOffersButton
        WarpButton(
            text = moreOffersButton.text,
            modifier = moreOffersButtonModifier,
            style = WarpButtonStyle.Secondary,
            onClick = { model.onMoreOffersButtonClick(moreOffersButton.href) }
        )

        // This gap stays fixed and is added on top of whatever spacing the chosen arrangement
        // adds.
        Spacer(Modifier.width(16.dp))

        // This builds from the same buttonModifier as the first button, so both buttons get
        // identical sizing.
        val primaryButtonModifier = buttonModifier.widthIn(min = buttonMinWidth)
        val primaryButton = pipOffer.primaryButton
        WarpButton(
            text = primaryButton.text,
            modifier = primaryButtonModifier,
            style = WarpButtonStyle.Primary,
            onClick = { model.onPrimaryButtonClick(primaryButton.href) }
        )
    }
}

/**
 * Renders each USP as a caption line prefixed with a bullet, in list order.
 */
@Composable
private fun UspsView(
    modifier: Modifier = Modifier,
    usps: List<String>?,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null list draws nothing, but the column still takes full width and keeps the caller's
        // padding.
        usps?.forEach {
            WarpText(
                text = "• $it",
                style = WarpTextStyle.Caption,
            )
        }
    }
}

/**
 * The four previews cover 360dp (narrow) and 700dp (wide), each in light and night mode, so both
 * layout branches show in both themes.
 */
@Preview(widthDp = 360, heightDp = 300)
@Preview(widthDp = 700, heightDp = 300)
@Preview(widthDp = 360, heightDp = 300, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(widthDp = 700, heightDp = 300, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun InsuranceOfferViewPreview() {
    // The preview model uses empty click lambdas, so pressing a button in a preview does nothing.
    NMPTheme {
        InsuranceOfferView(
            model = InsuranceOfferModel(
                pipOffer = PipOffer(
                    title = "Insurance Offer 1",
                    usps = listOf("Usp 1", "Usp 2", "Usp 3"),
                    moreOffersButton = Button(
                        text = "More offers",
                        href = "https://example.com/more-offers",
                    ),
                    primaryButton = Button(
                        text = "Get the offer",
                        href = "https://example.com/more-offers",
                    ),
                    logoHref = "https://cdn.example/images/insurance-logo.svg",
                    logoBgColor = "#A7C948",
                    logoAlt = "Logo insurer",
                ),
                onMoreOffersButtonClick = {},
                onPrimaryButtonClick = {},
            )
        )
    }
}
