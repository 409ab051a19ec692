/*
 * Builds the shipping section of an object page in Compose. ShipItLayout reads a ShipItData and
 * stacks these parts in order: the trade-type heading with an optional badge, the price block from
 * PriceDetails, one or two offer buttons, the BuyerProtection row and a divider. Tapping an offer
 * button copies shipItData.isMyOwnAd into remembered local state before calling
 * onMakeOfferButtonClicked. That state decides whether InlineErrorView appears below the divider.
 * PriceDetails and BuyerProtection open dialog fragments from click handlers, so they need a
 * fragment-capable activity behind the current Context. ShipItText is a separate one-line caption,
 * and the previews at the end feed mock or provider data.
 */
package no.fenrivex.transactiontorget.objectpage.shipit

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpBadge
import com.oblera.nmp.warp.components.WarpBadgeStyle
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.navigation.finnflow.PresenterContext
import no.fenrivex.transactiontorget.OptedIn
import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.compose.TextWithHtmlTags
import no.fenrivex.transactiontorget.getFragmentManager
import no.fenrivex.transactiontorget.makeoffer.TotalPriceBottomSheetDialogFragment

@Composable
fun ShipItLayout(
    modifier: Modifier = Modifier,
    shipItData: ShipItData,
    onMakeOfferButtonClicked: (isMyOwnAd: Boolean, isBuyNow: Boolean) -> Unit,
) {
    // Captured during composition so the onboarding click lambda can resolve the hosting activity
    // later, outside composition.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .padding(horizontal = WarpTheme.dimensions.space2)
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Set when an offer button is tapped; shows an inline error if the ad is the user's own
        var isMyOwnAd by remember { mutableStateOf(false) }
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                // The heading style depends on whether a price follows: Title2 when price is null,
                // so the heading is the main title, and BodyStrong when a price exists, so the
                // Title1 price below stands out more.
                WarpText(
                    shipItData.optedIn.tradeTypeText,
                    Modifier.focusable(),
                    style = when (shipItData.optedIn.price) {
                        null -> WarpTextStyle.Title2
                        else -> WarpTextStyle.BodyStrong
                    },
                )
                // The badge is drawn only when badge is non-null. As a second child of the same
                // Box, it is laid out in the heading's bounds rather than on a line below it.
                shipItData.optedIn.badge?.let { txt ->
                    WarpBadge(
                        text = txt,
                        alignment = Alignment.CenterEnd,
                        style = WarpBadgeStyle.Warning,
                        icon = WarpIconResources.shipping,
                    )
                }
            }
            // PriceDetails is shown only when price is non-null. On this path its emptyPriceText
            // fallback for the text is never reached, but its style choice still looks at
            // emptyPriceText. For example, price "500 kr" with emptyPriceText also set renders
            // "500 kr" in Title2.
            shipItData.optedIn.price?.let {
                PriceDetails(optedIn = shipItData.optedIn)
            }
        }
        // Scoping to actions lets buyNowBtn and makeOfferBtn resolve directly. Inside the apply
        // below, text refers to buyNowBtn.text.
        with(shipItData.optedIn.actions) {
            buyNowBtn?.apply {
                // The buy-now button exists only when buyNowBtn is non-null. It reports isBuyNow =
                // true, and a null label becomes an empty string.
                WarpButton(
                    modifier = modifier
                        .padding(top = WarpTheme.dimensions.space2)
                        .fillMaxWidth(),
                    onClick = {
                        isMyOwnAd = shipItData.isMyOwnAd
                        onMakeOfferButtonClicked(isMyOwnAd, true)
                    },
                    text = text ?: "",
                    style = WarpButtonStyle.Primary
                )
            }
            // The make-offer button is always shown and reports isBuyNow = false. It becomes
            // Secondary when a buy-now button is present and Primary otherwise, so exactly one
            // Primary button appears in either case.
            WarpButton(
                modifier = modifier
                    .padding(top = WarpTheme.dimensions.space2)
                    .fillMaxWidth(),
                onClick = {
                    isMyOwnAd = shipItData.isMyOwnAd
                    onMakeOfferButtonClicked(isMyOwnAd, false)
                },
                text = makeOfferBtn.text ?: "",
                style =
                buyNowBtn?.let { WarpButtonStyle.Secondary }
                    ?: WarpButtonStyle.Primary
            )
            // Null title, text or link text are passed as empty strings. Each tap creates a new
            // onboarding dialog from onboardingModal and shows it on the activity's
            // supportFragmentManager with an empty tag. The cast requires the activity returned by
            // PresenterContext to be a FragmentActivity.
            BuyerProtection(
                title = shipItData.optedIn.shipItInfo.title ?: "",
                description = shipItData.optedIn.shipItInfo.text ?: "",
                linkText = shipItData.optedIn.shipItInfo.actions.showOnboarding.text ?: "",
                onClick = {
                    ShipItOnboardingDialogFragment(shipItData.optedIn.shipItInfo.onboardingModal)
                        .show((PresenterContext.getActivity(context) as FragmentActivity).supportFragmentManager, "")
                }
                )
            HorizontalDivider(
                modifier = Modifier
                    .padding(
                        top = WarpTheme.dimensions.space1,
                        bottom = WarpTheme.dimensions.space2
                    ),
                color = WarpTheme.colors.border.default,
                thickness = WarpTheme.dimensions.borderWidth1,
            )
        }
        // isMyOwnAd is copied from shipItData only inside the button clicks, so the error never
        // shows on first composition, only after a tap. Because remember has no key, the value
        // survives recompositions with new shipItData until the next click.
        if (isMyOwnAd) {
            InlineErrorView(
                isValid = false,
                modifier = Modifier.padding(top = WarpTheme.dimensions.space1)
            )
        }
    }
}

/**
 * Stateless text link with a fixed height of space4. The clip comes before clickable so the ripple
 * is bounded by the rounded shape.
 */
@Composable
fun LinkTextButton(linkText: String, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .height(WarpTheme.dimensions.space4)
            .clip(WarpTheme.shapes.roundedMedium)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(),
                onClick = onClick
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // align(Center) overrides the Box's TopStart contentAlignment for this child, so the label
        // sits centred in the fixed-height box.
        WarpText(
            modifier = Modifier.align(Alignment.Center),
            color = WarpTheme.colors.text.link,
            text = linkText,
            style = WarpTextStyle.CaptionStrong
        )
    }
}

/**
 * Draws the price line and a shipping-cost row; the row becomes tappable only when a price
 * estimate exists.
 */
@Composable
fun PriceDetails(optedIn: OptedIn) {
    val context = LocalContext.current
    // Text falls back in order: price, then emptyPriceText, then an empty string.
    WarpText(
        text = optedIn.price ?: optedIn.emptyPriceText ?: "",
        style = when {
            // The style depends on whether emptyPriceText is present, not on which text is shown.
            // A missing price with emptyPriceText shows that text in Title2, while a missing price
            // with no emptyPriceText shows an empty Title1.
            optedIn.emptyPriceText != null -> WarpTextStyle.Title2
            else -> WarpTextStyle.Title1
        }
    )
    // With a non-null priceEstimate, the whole row opens the total-price bottom sheet for that
    // estimate. Without one, it only wraps its content and has no click handling.
    Row(
        modifier = if (optedIn.priceEstimate != null) {
            Modifier.clickable {
                val fragmentManager = context.getFragmentManager()
                TotalPriceBottomSheetDialogFragment.newInstance(optedIn.priceEstimate)
                    .show(fragmentManager, "")
            }
        } else {
            Modifier.wrapContentSize()
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Link colour and bold style mark the row as tappable only when the estimate exists.
        // altText replaces the HTML-tagged text for accessibility services.
        TextWithHtmlTags(
            text = optedIn.shippingPriceInfo.text,
            style = if (optedIn.priceEstimate != null) WarpTextStyle.BodyStrong else WarpTextStyle.Body,
            color = if (optedIn.priceEstimate != null) WarpTheme.colors.text.link else WarpTheme.colors.text.default,
            modifier = Modifier.padding(end = WarpTheme.dimensions.space05),
            contentDescription = optedIn.shippingPriceInfo.altText,
        )
        // The info icon appears under the same condition as the click handler, so a visible icon
        // always means the row opens the sheet.
        optedIn.priceEstimate?.let {
            WarpIcon(
                icon = WarpIconResources.info,
                tint = WarpTheme.colors.icon.primary
            )
        }
    }
}

/**
 * Stateless buyer-protection row: a shield icon beside a column of title, description and link.
 * The caller supplies all texts and the link action.
 */
@Composable
fun BuyerProtection(
    modifier: Modifier = Modifier,
    title: String,
    description: String,
    linkText: String,
    onClick: () -> Unit,
) {
    Row(
        modifier = modifier.padding(vertical = WarpTheme.dimensions.space2),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // contentDescription is null because the icon is decorative; the title beside it carries
        // the meaning for screen readers.
        Icon(
            painter = painterResource(id = R.drawable.ic_ship_it_protection_shield_star),
            tint = WarpTheme.colors.components.button.primaryBackground,
            contentDescription = null,
        )
        Column(
            modifier = Modifier
                .padding(start = WarpTheme.dimensions.space1),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            WarpText(
                modifier = Modifier.padding(bottom = WarpTheme.dimensions.space05),
                text = title,
                style = WarpTextStyle.BodyStrong,
            )
            WarpText(
                text = description,
                style = WarpTextStyle.Caption,
            )
            // The link sits under the description and forwards taps to onClick unchanged.
            LinkTextButton(linkText, onClick)
        }
    }
}

/**
 * One-line caption pairing a ship icon with the branded product name, both taken from the
 * no.fenrivex.dna resources.
 */
@Composable
fun ShipItText() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = WarpTheme.dimensions.space05),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A fixed 16dp size and a subtle tint keep the icon in scale with the Caption text next to
        // it.
        Image(
            painter = painterResource(id = no.fenrivex.dna.R.drawable.ic_torget_ship),
            modifier = Modifier.size(16.dp),
            contentScale = ContentScale.Fit,
            colorFilter = ColorFilter.tint(WarpTheme.colors.icon.subtle),
            contentDescription = null
        )

        // maxLines = 1 keeps the caption on a single line even at large font scales.
        WarpText(
            modifier = Modifier.padding(
                start = WarpTheme.dimensions.space05
            ),
            color = WarpTheme.colors.text.subtle,
            maxLines = 1,
            textAlign = TextAlign.Start,
            text = stringResource(no.fenrivex.dna.R.string.branded_transactional_product_name),
            style = WarpTextStyle.Caption
        )
    }
}

/**
 * Draws nothing when isValid is true. ShipItLayout calls it only with false, after its own
 * isMyOwnAd check.
 */
@Composable
fun InlineErrorView(
    isValid: Boolean,
    modifier: Modifier = Modifier,
) {
    if (!isValid) {
        WarpText(
            modifier = modifier,
            color = WarpTheme.colors.text.negative,
            style = WarpTextStyle.Detail,
            text = stringResource(id = R.string.own_add_error_message)
        )
    }
}

/**
 * Single preview using rememberMockupShipItData; the offer callback ignores both flags.
 */
@Composable
@Preview
fun BapFiksFerdigContentChallengerPreview() {
    NMPTheme {
        ShipItLayout(shipItData = rememberMockupShipItData(), onMakeOfferButtonClicked = { _, _ -> })
    }
}

/**
 * Renders every ShipItData from ShipItViewDataProvider across font scales, light and dark modes
 * (uiMode 16 and 32), and phone and tablet sizes. The callback is a no-op, so tapping a button
 * only toggles the own-ad error for mock data flagged as the user's own ad.
 */
@Composable
@Preview(device = "id:pixel_4", fontScale = 0.7f, group = "Mobile", name = "Font size .7, bright mode", showBackground = false, showSystemUi = true, uiMode = 16)
@Preview(device = "id:pixel_4", fontScale = 0.8f, group = "Mobile", name = "Font size .8, bright mode", showBackground = false, showSystemUi = true, uiMode = 16)
@Preview(device = "id:pixel_4", fontScale = 1.0f, group = "Mobile", name = "Font size 1, bright mode", showBackground = false, showSystemUi = true, uiMode = 16)
@Preview(device = "id:pixel_4", fontScale = 1.1f, group = "Mobile", name = "Font size 1.1, bright mode", showBackground = false, showSystemUi = true, uiMode = 16)
@Preview(device = "id:pixel_4", fontScale = 2.0f, group = "Mobile", name = "Font size 2, bright mode", showBackground = false, showSystemUi = true, uiMode = 16)
@Preview(device = "id:pixel_4", fontScale = 3.0f, group = "Mobile", name = "Font size 3, bright mode", showBackground = false, showSystemUi = true, uiMode = 16)
@Preview(device = "id:pixel_4", fontScale = 1.0f, group = "Mobile", name = "Font size 1, dark mode", showBackground = false, uiMode = 32)
@Preview(device = "id:pixel_4", fontScale = 2.0f, group = "Mobile", name = "Font size 2, dark mode", showBackground = false, uiMode = 32)
@Preview(device = "spec:width=1280dp,height=800dp,dpi=240", fontScale = 1.0f, group = "Tablet", name = "Font size 1, bright mode", showBackground = false, showSystemUi = true, uiMode = 16)
@Preview(device = "spec:width=1280dp,height=800dp,dpi=240", fontScale = 2.0f, group = "Tablet", name = "Font size 2, bright mode", showBackground = false, showSystemUi = true, uiMode = 16)
@Preview(device = "spec:width=1280dp,height=800dp,dpi=240", fontScale = 1.0f, group = "Tablet", name = "Font size 1, dark mode", showBackground = false, uiMode = 32)
@Preview(device = "spec:width=1280dp,height=800dp,dpi=240", fontScale = 2.0f, group = "Tablet", name = "Font size 2, dark mode", showBackground = false, uiMode = 32)
@Preview(backgroundColor = 0xFFFFFF, device = "", showBackground = true)
fun FiksFerdigLayoutPreview(@PreviewParameter(ShipItViewDataProvider::class) shipItData: ShipItData) {
    NMPTheme {
        ShipItLayout(
            shipItData = shipItData,
            onMakeOfferButtonClicked = { _, _ -> },
        )
    }
}
