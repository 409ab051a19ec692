/*
 * Builds a scrollable information sheet in Compose from an OptedIn model. FiksFerdigInfoContent is
 * the entry point: it hands the service, shipping and safe payment sub-models to one section
 * composable each, in that fixed order, with SectionDivider between them. Every section starts
 * with SectionTitle and then lists its items as step lines or shipping rows, whose dots come from
 * DrawCircle. The only state is the sheet's remembered scroll position. The one interaction, the
 * more-info button, forwards its link to the caller's onLinkClicked, so opening the link is left
 * to the caller.
 */
package no.fenrivex.transactiontorget.objectpage

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import no.fenrivex.androidutils.ui.toUpperCase
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import no.fenrivex.transactiontorget.Detail
import no.fenrivex.transactiontorget.MoreInfoAction
import no.fenrivex.transactiontorget.OptedIn
import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.SafePaymentInfo
import no.fenrivex.transactiontorget.ServiceInfo
import no.fenrivex.transactiontorget.ServiceInfoActions
import no.fenrivex.transactiontorget.ShippingInfo
import no.fenrivex.transactiontorget.ShippingProvider
import no.fenrivex.transactiontorget.getShippingLogoIconResource
import no.fenrivex.transactiontorget.makeoffer.compose.AndroidTextView

import theme.FinnTheme

/**
 * Number of dots StepIndicator draws for a step that is not the last one. The first dot is the
 * large marker and the remaining three form the small connector toward the next step.
 */
const val STEP_INDICATOR_DOT_COUNT = 4

/**
 * Draws a filled circle with a diameter of circleSize. drawCircle with no radius or center fills
 * the Canvas, using half its smaller side as the radius and its middle as the center, so the
 * Canvas size alone sets the dot size.
 */
@Composable
private fun DrawCircle(circleSize: Dp, color: Color) {
    Canvas(modifier = Modifier.size(circleSize)) {
        drawCircle(color = color)
    }
}

@Composable
fun FiksFerdigInfoContent(optedIn: OptedIn, onLinkClicked: (String) -> Unit) {
    // verticalScroll sits after padding, so the padding scrolls together with the content. The
    // state from rememberScrollState keeps the scroll position across recompositions.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(FinnTheme.dimensions.paddingMedium)
            .verticalScroll(rememberScrollState())
    ) {
        // Drag-handle graphic across the top of the sheet. It is announced with the shared "close"
        // string and only shows the handle; it has no click action of its own.
        Icon(
            painterResource(no.fenrivex.charcoal.R.drawable.handle_new),
            contentDescription = stringResource(no.fenrivex.dna.R.string.close),
            modifier = Modifier.fillMaxWidth(),
            tint = FinnTheme.colors.decorationSubtle
        )
        // This inner horizontal padding is added on top of the outer padding, so the section
        // content is inset twice as far from the sides as the handle.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = FinnTheme.dimensions.paddingMedium)
        ) {
            FiksFerdigServiceInfoSection(optedIn.serviceInfo, onLinkClicked)

            SectionDivider()

            ShippingInfoSection(optedIn.shippingInfo)

            SectionDivider()

            SafePaymentSectionContent(optedIn.safePaymentInfo)
        }
    }
}

@Composable
fun StepIndicator(isLast: Boolean) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        for (index in 1..STEP_INDICATOR_DOT_COUNT) {
            val isFirstDot = index == 1
            val circleSize = if (isFirstDot) {
                8.dp
            } else {
                2.dp // Smaller size for subsequent dots
            }

            Spacer(Modifier.height(FinnTheme.dimensions.paddingXSmall))
            DrawCircle(circleSize, FinnTheme.colors.decorationSubtle)
            if (isLast && isFirstDot) break
        }
    }
}

@Composable
fun SectionTitle(
    title: String,
    @DrawableRes stringResourceId: Int,
    @StringRes contentDescriptionId: Int
) {
    // The whole row is marked as a heading so screen-reader users can jump between sections.
    // Because mergeDescendants is false, the icon and the title stay separate accessibility nodes.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .semantics(mergeDescendants = false) {
                heading()
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(stringResourceId),
            contentDescription = stringResource(contentDescriptionId),
            tint = FinnTheme.colors.iconPrimary
        )
        Text(
            text = title,
            modifier = Modifier.padding(
                horizontal = FinnTheme.dimensions.paddingSmall
            ),
            color = FinnTheme.colors.textPrimary,
            style = FinnTheme.typography.bodyStrong
        )
    }
}

@Composable
fun ShippingItem(title: String, subTitle: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The empty semantics block exists only to set mergeDescendants. With it, the logo, title
        // and subtitle are read as one element. weight(3f, fill = false) lets the row shrink to
        // fit its content instead of always taking its weighted share.
        Row(
            modifier = Modifier
                .weight(3f, fill = false)
                .semantics(mergeDescendants = true) {
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The logo lookup uses the uppercased title, while the visible text keeps the original
            // casing. When the lookup returns null, no icon is drawn and the text still shows.
            val shippingLogoIconResource = getShippingLogoIconResource(title.toUpperCase())
            shippingLogoIconResource?.let {
                // Color.Unspecified turns off tinting so the logo keeps its own colours. The
                // content description puts the provider title into a formatted string.
                Icon(
                    painter = painterResource(it),
                    contentDescription = stringResource(
                        R.string.brand_logo_content_desc,
                        title
                    ),
                    modifier = Modifier
                        .size(
                            FinnTheme.dimensions.iconSizeMedium
                        ),
                    tint = Color.Unspecified
                )
            }
            Column(
                modifier = Modifier
                    .padding(
                        start = FinnTheme.dimensions.paddingMedium
                    ),
                verticalArrangement = Arrangement.Center
            ) {
                Text(
                    text = title,
                    style = FinnTheme.typography.captionStrong
                )
                // The subtitle is rendered by AndroidTextView, not the Compose Text used for the
                // title.
                AndroidTextView(subTitle)
            }
        }
    }
}

@Composable
fun StepLine(title: String, isLast: Boolean = false) {
    Row(
        modifier = Modifier
            .padding(horizontal = FinnTheme.dimensions.paddingXSmall),
    ) {
        StepIndicator(isLast)
        Text(
            text = title,
            modifier = Modifier
                .padding(horizontal = FinnTheme.dimensions.paddingMediumSmall),
            color = FinnTheme.colors.textPrimary,
            style = FinnTheme.typography.caption
        )
    }
}

@Composable
fun StepLineWithoutDots(title: String) {
    Row(
        modifier = Modifier
            .padding(
                FinnTheme.dimensions.paddingXSmall
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        DrawCircle(8.dp, FinnTheme.colors.decorationSubtle)
        Text(
            text = title,
            modifier = Modifier
                .padding(
                    horizontal = FinnTheme.dimensions.paddingMediumSmall
                ),
            color = FinnTheme.colors.textPrimary,
            style = FinnTheme.typography.caption
        )
    }
}

@Composable
fun FiksFerdigServiceInfoSection(
    serviceInfo: ServiceInfo,
    onLinkClicked: (String) -> Unit
) {

    SectionTitle(
        title = serviceInfo.title,
        R.drawable.ic_delivery_truck,
        R.string.delivery_truck_content_desc
    )
    Spacer(Modifier.height(FinnTheme.dimensions.paddingMediumSmall))
    Text(
        text = serviceInfo.text,
        color = FinnTheme.colors.textPrimary,
        style = FinnTheme.typography.caption
    )
    Spacer(Modifier.height(FinnTheme.dimensions.paddingMediumSmall))

    // Only the final index gets isLast. For example, with four details the index values run 0 to 3
    // and only index 3 (size 4 minus 1) draws a lone marker. An empty list draws no step lines but
    // still shows the button.
    serviceInfo.details.forEachIndexed { index, detail ->
        val isLast = index == serviceInfo.details.size - 1 // check if last item
        StepLine(title = detail.title, isLast = isLast)
    }

    val buttonStyle = ButtonStyle.Primary()

    // The click does nothing when moreInfo.link is null, while the button still shows
    // moreInfo.text and stays enabled. maxLines = 2 lets a long label wrap once.
    FinnBorderlessButton(
        onClick = {
            serviceInfo.actions.moreInfo.link?.let {
                onLinkClicked(it)
            }
        },
        text = serviceInfo.actions.moreInfo.text,
        style = buttonStyle,
        enabled = true,
        maxLines = 2
    )
}

@Composable
fun ShippingInfoSection(shippingInfo: ShippingInfo) {
    SectionTitle(
        title = shippingInfo.title,
        R.drawable.ic_moving_box,
        R.string.moving_box_content_desc
    )
    Spacer(Modifier.height(FinnTheme.dimensions.paddingMediumSmall))
    shippingInfo.shippingProviders.forEach { provider ->
        ShippingItem(title = provider.title, subTitle = provider.text)
        Spacer(Modifier.height(FinnTheme.dimensions.paddingMediumSmall))
    }
}

@Composable
fun SafePaymentSectionContent(safePaymentInfo: SafePaymentInfo) {
    SectionTitle(
        title = safePaymentInfo.title,
        R.drawable.ic_lock_shield,
        R.string.shield_with_lock_content_desc
    )
    Spacer(Modifier.height(FinnTheme.dimensions.paddingMediumSmall))
    safePaymentInfo.details.forEach { detail ->
        StepLineWithoutDots(detail.title)
    }
}

@Composable
fun SectionDivider() {
    Divider(
        modifier = Modifier.padding(vertical = FinnTheme.dimensions.paddingMedium),
        color = FinnTheme.colors.decorationSubtle,
        thickness = FinnTheme.dimensions.borderWidth
    )
}

@Preview(backgroundColor = 0xFFFFFF, showBackground = true)
@Composable
fun FiksFerdigInfoContentPreview() {
    FinnTheme {
        FiksFerdigInfoContent(
            optedIn = OptedIn(
                title = "You are opted in to Fiks ferdig",
                serviceInfo = ServiceInfo(
                    title = "Marketplace Fiks ferdig",
                    text = "Marketplace Fiks ferdig lets you sell your item as simple as possible. Buy your item using Safe Payment. The seller can hand over the item at a pickup location or ship it. The pick-up locations will appear when you have selected a seller with this option.",
                    details = listOf(
                        Detail(id = "1", title = "Buyer is making an offer"),
                        Detail(id = "2", title = "Seller accepts the offer"),
                        Detail(id = "3", title = "Buyer pays"),
                        Detail(id = "4", title = "Seller packs and prepares for shipment")
                    ),
                    actions = ServiceInfoActions(
                        moreInfo = MoreInfoAction(
                            text = "Read more about Marketplace Fiks ferdig",
                            link = "https://www.marketplace.example/info?id=1234"
                        )
                    )
                ),
                shippingInfo = ShippingInfo(
                    title = "You can use these shipping providers",
                    shippingProviders = listOf(
                        ShippingProvider(
                            id = "1",
                            title = "Posten",
                            text = "Delivered to the buyer's mailbox (small size)"
                        ),
                        ShippingProvider(
                            id = "2",
                            title = "Helthjem",
                            text = "Delivered to the buyer's nearest Helthjem or Bring"
                        )
                    )
                ),
                safePaymentInfo = SafePaymentInfo(
                    title = "Safe Payment is stronger protection for you.",
                    details = listOf(
                        Detail(
                            id = "1",
                            title = "Money kept by Nets Pay until you receive the item."
                        ),
                        Detail(id = "2", title = "Safe to buy and sell online.")
                    )
                )
            ),
            onLinkClicked = {}
        )
    }
}
