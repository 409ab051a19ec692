/*
 * Builds a Compose panel that shows an OptedIn value as three stacked sections with dividers
 * between them: service info with a dotted step list and a link button, a list of shipping
 * providers with optional logos, and safe-payment details. FiksFerdigInfoContent is the entry
 * point and hands each part of OptedIn to its section composable; only the service section gets
 * the link callback. The section functions emit their children straight into the caller's Column
 * rather than into a container of their own, so their spacers stack vertically only there. Each
 * section starts with SectionTitle, and every dot is drawn by the private DrawCircle.
 */
package no.fenrivex.transactiontorget.objectpage.fiksferdig

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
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
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layout
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.androidutils.ui.toUpperCase
import no.fenrivex.charcoal.R
import no.fenrivex.transactiontorget.OptedIn
import no.fenrivex.transactiontorget.SafePaymentInfo
import no.fenrivex.transactiontorget.ServiceInfo
import no.fenrivex.transactiontorget.ShippingInfo
import no.fenrivex.transactiontorget.compose.TextWithHtmlTags
import no.fenrivex.transactiontorget.getShippingLogoIconResource
import no.fenrivex.transactiontorget.objectpage.shipit.ShipItData
import no.fenrivex.transactiontorget.objectpage.shipit.ShipItViewDataProvider

/**
 * Lays out the whole panel in a fixed order: an icon row, then the service, shipping and
 * safe-payment sections, with a SectionDivider between each pair. onLinkClicked receives the link
 * string from the service section's button and is not used anywhere else.
 */
@Composable
fun FiksFerdigInfoContent(
    optedIn: OptedIn,
    onLinkClicked: (link: String) -> Unit
) {
    // Padding comes before verticalScroll in the chain, so the insets stay fixed around the
    // scrolling area and the content scrolls inside them.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = WarpTheme.dimensions.space4,
                vertical = WarpTheme.dimensions.space2
            )
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The full-width modifier gives this icon a row of its own above the first section. Screen
        // readers announce it with the close string resource.
        Icon(
            painter = painterResource(id = no.fenrivex.charcoal.R.drawable.handle_new),
            contentDescription = stringResource(id = no.fenrivex.dna.R.string.close),
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = WarpTheme.dimensions.space4),
            tint = WarpTheme.colors.icon.subtle
        )

        FiksFerdigServiceInfoSection(optedIn.serviceInfo, onLinkClicked)

        SectionDivider()

        ShippingInfoSection(optedIn.shippingInfo)

        SectionDivider()

        SafePaymentSectionContent(optedIn.safePaymentInfo)
    }
}

/**
 * Sets the number of dots drawn under every step except the last one. The first dot is large and
 * the remaining three are small.
 */
const val STEP_INDICATOR_DOT_COUNT = 4

/**
 * Draws one column of dots, with a space05 spacer above each dot. For example, with last = false
 * it draws a borderRadius3 dot and then three borderRadius1 dots, which trail down toward the next
 * step. With last = true it stops after the first dot.
 */
@Composable
fun StepIndicator(last: Boolean) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        for (i in 1..STEP_INDICATOR_DOT_COUNT) {
            val radius = when (i) {
                1 -> WarpTheme.dimensions.borderRadius3
                else -> WarpTheme.dimensions.borderRadius1
            }
            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space05))
            DrawCircle(
                radius,
                WarpTheme.colors.background.disabledSubtle
            )
            // The check runs after the first spacer and circle have been emitted, so the last step
            // still shows its large dot.
            if (i == 1 && last) {
                // If this is the last entry, only render one dot
                break
            }
        }
    }
}

/**
 * Shows one shipping provider as an optional logo beside a title and subtitle. The inner Row uses
 * weight 3f with fill = false, so it can shrink when space is short but never stretches to fill
 * the row. Merged semantics make the logo description and both texts read as one element.
 */
@Composable
fun ShippingItem(title: String, subTitle: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            modifier = Modifier
                .weight(3f, fill = false)
                .semantics(mergeDescendants = true) {},
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The logo is looked up by the upper-cased title. When no resource matches, no icon is
            // drawn and the text column begins right after its space2 start padding.
            // Color.Unspecified keeps the drawable's own colors.
            getShippingLogoIconResource(title.toUpperCase())?.let {
                Icon(
                    painter = painterResource(it),
                    contentDescription = stringResource(
                        no.fenrivex.transactiontorget.R.string.brand_logo_content_desc,
                        title
                    ),
                    modifier = Modifier.size(WarpTheme.dimensions.space3),
                    tint = Color.Unspecified
                )
            }
            Column(
                modifier = Modifier.padding(start = WarpTheme.dimensions.space2),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                WarpText(
                    text = title,
                    style = WarpTextStyle.CaptionStrong
                )
                // The subtitle goes through TextWithHtmlTags, so it may contain markup, while the
                // title is shown as plain text.
                TextWithHtmlTags(subTitle)
            }
        }
    }
}

/**
 * Adds a titled header, the service text, one StepLine per detail, and a quiet button for the
 * "more info" action. The details are drawn in list order.
 */
@Composable
fun FiksFerdigServiceInfoSection(serviceInfo: ServiceInfo, onLinkClicked: (link: String) -> Unit) {
    SectionTitle(
        title = serviceInfo.title,
        icon = no.fenrivex.transactiontorget.R.drawable.ic_delivery_truck,
        iconDescription = no.fenrivex.transactiontorget.R.string.delivery_truck_content_desc
    )

    Spacer(modifier = Modifier.height(WarpTheme.dimensions.space15))

    WarpText(
        text = serviceInfo.text,
        style = WarpTextStyle.Caption,
    )

    Spacer(modifier = Modifier.height(WarpTheme.dimensions.space15))

    // Only the final index gets last = true, so it is drawn with one dot. A single detail is also
    // the last one and gets one dot. An empty list draws no steps and goes straight to the button.
    serviceInfo.details.forEachIndexed { index, detail ->
        StepLine(detail.title, index == serviceInfo.details.size - 1)
    }

    // A null button text shows as an empty label. A null link makes the click do nothing, and
    // onLinkClicked is never called.
    WarpButton(
        text = serviceInfo.actions.moreInfo.text.orEmpty(),
        onClick = { serviceInfo.actions.moreInfo.link?.let { onLinkClicked(it) } },
        modifier = Modifier
            .layout { measurable, constraints ->
                val placeable =
                    measurable.measure(constraints.copy(maxWidth = constraints.maxWidth))
                layout(placeable.width, placeable.height) {
                    // Shift the button 8dp to the left
                    placeable.place(-8.dp.roundToPx(), 0)
                }
            },
        style = WarpButtonStyle.Quiet,
        maxLines = 2
    )
}

/**
 * Builds a section header row with an icon and a bold title. The heading() semantics sit on the
 * Row, so accessibility services can jump between sections. With mergeDescendants = false, the
 * icon description and the title remain separate nodes.
 */
@Composable
fun SectionTitle(
    title: String,
    @DrawableRes icon: Int,
    @StringRes iconDescription: Int
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .semantics(mergeDescendants = false) { heading() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = icon),
            contentDescription = stringResource(iconDescription),
            tint = WarpTheme.colors.icon.default
        )
        WarpText(
            text = title,
            modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space1),
            style = WarpTextStyle.BodyStrong
        )
    }
}

/**
 * Shows one step as a dot column beside its title. Top alignment hangs the first dot level with
 * the start of the title, and the trailing dots extend below it toward the next step.
 */
@Composable
fun StepLine(title: String, last: Boolean = false) {
    Row(
        modifier = Modifier.padding(
            horizontal = WarpTheme.dimensions.space05,
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        StepIndicator(last)
        WarpText(
            text = title,
            modifier = Modifier.padding(
                horizontal = WarpTheme.dimensions.space15
            ),
            style = WarpTextStyle.Caption
        )
    }
}

/**
 * Shows one large dot beside the title, with no trailing dots. The single positional padding value
 * applies space05 on all four sides, and the dot is centred vertically against the text.
 */
@Composable
fun StepLineWithoutDots(title: String) {
    Row(
        modifier = Modifier.padding(
            WarpTheme.dimensions.space05,
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        DrawCircle(WarpTheme.dimensions.borderRadius3, WarpTheme.colors.background.disabledSubtle)
        WarpText(
            text = title,
            modifier = Modifier.padding(
                horizontal = WarpTheme.dimensions.space15
            ),
            style = WarpTextStyle.Caption
        )
    }
}

/**
 * Adds a space15 spacer after every provider, including the last one. This spacer comes on top of
 * the vertical padding of the divider that follows.
 */
@Composable
fun ShippingInfoSection(shippingInfo: ShippingInfo) {
    SectionTitle(
        title = shippingInfo.title,
        icon = no.fenrivex.transactiontorget.R.drawable.ic_moving_box,
        iconDescription = no.fenrivex.transactiontorget.R.string.moving_box_content_desc
    )
    Spacer(modifier = Modifier.height(WarpTheme.dimensions.space15))
    shippingInfo.shippingProviders.forEach {
        ShippingItem(title = it.title, subTitle = it.text)
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space15))
    }
}

/**
 * Adds one StepLineWithoutDots row for each safe-payment detail, in list order. An empty list
 * leaves only the title and the spacer.
 */
@Composable
fun SafePaymentSectionContent(safePaymentInfo: SafePaymentInfo) {
    SectionTitle(
        title = safePaymentInfo.title,
        icon = no.fenrivex.transactiontorget.R.drawable.ic_lock_shield,
        iconDescription = no.fenrivex.transactiontorget.R.string.shield_with_lock_content_desc
    )

    Spacer(modifier = Modifier.height(WarpTheme.dimensions.space15))

    safePaymentInfo.details.forEach {
        StepLineWithoutDots(title = it.title)
    }
}

/**
 * Draws a full-width rule with no start indent. The vertical space2 padding supplies the gap
 * between sections.
 */
@Composable
fun SectionDivider() {
    Divider(
        modifier = Modifier.padding(
            vertical = WarpTheme.dimensions.space2
        ),
        color = WarpTheme.colors.icon.subtle,
        thickness = WarpTheme.dimensions.borderWidth1,
        startIndent = 0.dp
    )
}

/**
 * The canvas is sized to the given Dp in both directions, and drawCircle with no radius fills the
 * smaller side. So the dot's diameter equals the radius argument: for example, 8.dp gives a circle
 * 8dp across.
 */
@Composable
private fun DrawCircle(radius: Dp, color: Color) {
    Canvas(
        modifier = Modifier.size(radius)
    ) {
        drawCircle(color = color)
    }
}

@Preview(
    group = "Mobile",
    name = "Font size .7, bright mode",
    device = "id:pixel_4",
    uiMode = UI_MODE_NIGHT_NO,
    showSystemUi = true,
    fontScale = .7f
)
@Preview(
    group = "Mobile",
    name = "Font size .8, bright mode",
    device = "id:pixel_4",
    uiMode = UI_MODE_NIGHT_NO,
    showSystemUi = true,
    fontScale = .8f
)
@Preview(
    group = "Mobile",
    name = "Font size 1, bright mode",
    device = "id:pixel_4",
    uiMode = UI_MODE_NIGHT_NO,
    showSystemUi = true,
    fontScale = 1f,
)
@Preview(
    group = "Mobile",
    name = "Font size 1.1, bright mode",
    device = "id:pixel_4",
    uiMode = UI_MODE_NIGHT_NO,
    showSystemUi = true,
    fontScale = 1.1f,
)
@Preview(
    group = "Mobile",
    name = "Font size 2, bright mode",
    device = "id:pixel_4",
    uiMode = UI_MODE_NIGHT_NO,
    showSystemUi = true,
    fontScale = 2f,
)
@Preview(
    group = "Mobile",
    name = "Font size 3, bright mode",
    device = "id:pixel_4",
    uiMode = UI_MODE_NIGHT_NO,
    showSystemUi = true,
    fontScale = 3f,
)
@Preview(
    group = "Mobile",
    name = "Font size 1, dark mode",
    device = "id:pixel_4",
    uiMode = UI_MODE_NIGHT_YES,
    showSystemUi = true,
    fontScale = 1f
)
@Preview(
    group = "Mobile",
    name = "Font size 2, dark mode",
    device = "id:pixel_4",
    uiMode = UI_MODE_NIGHT_YES,
    showSystemUi = true,
    fontScale = 2f,
)
@Preview(
    group = "Tablet",
    name = "Font size 1, bright mode",
    device = Devices.TABLET,
    uiMode = UI_MODE_NIGHT_NO,
    showSystemUi = true,
    fontScale = 1f
)
@Preview(
    group = "Tablet",
    name = "Font size 2, bright mode",
    device = Devices.TABLET,
    uiMode = UI_MODE_NIGHT_NO,
    showSystemUi = true,
    fontScale = 2f
)
@Preview(
    group = "Tablet",
    name = "Font size 1, dark mode",
    device = Devices.TABLET,
    uiMode = UI_MODE_NIGHT_YES,
    showSystemUi = true,
    fontScale = 1f
)
@Preview(
    group = "Tablet",
    name = "Font size 2, dark mode",
    device = Devices.TABLET,
    uiMode = UI_MODE_NIGHT_YES,
    showSystemUi = true,
    fontScale = 2f
)
@Preview(
    device = "",
    showBackground = true,
    backgroundColor = 0x00FFFFFF
)

/**
 * Renders the panel once for each ShipItData value that ShipItViewDataProvider supplies. The empty
 * trailing lambda serves as the link callback, so links do nothing in previews.
 */
@Composable
fun FiksFerdigInfoContentPreview(
    @PreviewParameter(provider = ShipItViewDataProvider::class) shipItData: ShipItData
) {
    FiksFerdigInfoContent(optedIn = shipItData.optedIn) {}
}
