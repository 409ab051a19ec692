/*
 * Renders the "sell faster" section of the shipping step of the ad input flow from a
 * SellFasterState: an optional heading, a buy-now option, a seller-pays-shipping option and a
 * free-shipping reward. SellFaster is the entry point: it reads the optional sellFaster data and
 * the selection flags from the state, and it draws each option only when its data is present. It
 * draws the buy-now option only under the buy-now placement feature checks. Every option is
 * stateless: its checked look comes from the state, and taps are only passed to the caller's
 * lambdas, so the caller must update SellFasterState for a checkbox to change. The helper
 * composables below build each option's card, and the previews show them across font scales, light
 * and dark mode, and phone and tablet sizes.
 */
package no.fenrivex.recommerce.adinput.shipping.page.components

import android.content.res.Configuration
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpBadge
import com.oblera.nmp.warp.components.WarpBadgeStyle
import com.oblera.nmp.warp.components.WarpCheckbox
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpSwitch
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.android.Feature
import no.fenrivex.recommerce.adinput.shipping.api.BuyNow
import no.fenrivex.recommerce.adinput.shipping.api.Detail
import no.fenrivex.recommerce.adinput.shipping.api.FreeShippingReward
import no.fenrivex.recommerce.adinput.shipping.data.SellFasterState
import no.fenrivex.transactiontorget.compose.TextWithHtmlTags

/**
 * Lays out the options in a fixed order: title, buy now, seller pays shipping, then the
 * free-shipping reward. It emits them straight into the caller's layout, so the parent decides
 * whether they stack. A null sellFaster hides every option, but the title can still be drawn when
 * one of the feature checks passes.
 */
@Composable
fun SellFaster(
    sellFasterState: SellFasterState,
    onSellerPaysShippingClicked: () -> Unit,
    onBuyNowClicked: () -> Unit,
    onFreeShippingRewardClicked: () -> Unit,
    openExternalLink: (String) -> Unit,
) {
    // Brings sellFaster and the selection flags into scope so the branches below can read them
    // directly.
    with(sellFasterState) {
        // The title is shown when seller-pays-shipping is offered or buy now is placed in this section
        if (sellFaster?.sellerPaysShipping != null ||
            Feature.BUY_NOW_PLACEMENT_EXPERIMENT_CONTROL.isSupported() ||
            Feature.BUY_NOW_PLACEMENT_EXPERIMENT_VARIANT_DISABLED.isSupported() ||
            Feature.BUY_NOW_PLACEMENT_EXPERIMENT.notSupported
        ) {
            // Falls back to an empty string when sellFaster is null. In that case the heading node
            // is still emitted and only its text is blank.
            WarpText(
                text = sellFaster?.title ?: "",
                style = WarpTextStyle.BodyStrong,
                modifier = Modifier
                    .padding(top = WarpTheme.dimensions.space2)
                    .semantics {
                        // Marks the title as a heading for accessibility services, so screen
                        // reader users can jump to this section.
                        this.heading()
                    },
            )
        }

        // Uses the same three feature checks as the title condition above. Whenever buy now can
        // appear here, the title can appear as well.
        if (Feature.BUY_NOW_PLACEMENT_EXPERIMENT_CONTROL.isSupported() ||
            Feature.BUY_NOW_PLACEMENT_EXPERIMENT_VARIANT_DISABLED.isSupported() ||
            Feature.BUY_NOW_PLACEMENT_EXPERIMENT.notSupported
        ) {
            // Draws buy now only when the payload carries a buyNow entry, even if the feature
            // checks pass.
            sellFaster?.buyNow?.let { buyNow ->
                Spacer(Modifier.height(WarpTheme.dimensions.space2))

                BuyNow(
                    buyNow = buyNow,
                    optedInForBuyNow = sellFasterState.buyNowSelected,
                    onBuyNowClicked = onBuyNowClicked,
                )
            }
        }

        // Adds no Spacer before this card, unlike buy now and the reward, because
        // SellerPaysForShipping adds its own top spacing.
        sellFaster?.sellerPaysShipping?.let { sellerPaysShipping ->
            SellerPaysForShipping(
                title = sellerPaysShipping.title,
                text = sellerPaysShipping.text,
                subText = sellerPaysShipping.subText,
                isSellerPaysForShipping = sellFasterState.sellerPaysForShippingSelected,
                onPayForShippingClicked = onSellerPaysShippingClicked
            )
        }

        // Draws the reward only when the payload includes a freeShippingReward.
        sellFaster?.freeShippingReward?.let { freeShippingReward ->
            Spacer(Modifier.height(WarpTheme.dimensions.space2))

            ShippingReward(
                freeShippingReward = freeShippingReward,
                isSelected = sellFasterState.freeShippingRewardSelected || freeShippingReward.used,
                onFreeShippingRewardClicked = onFreeShippingRewardClicked,
                openExternalLink = openExternalLink
            )
        }
    }
}

/**
 * Shows a buy-now row with a trailing switch instead of a checkbox card. The switch shows only the
 * given checked value, and every toggle just calls onCheckChanged without a new value, so the
 * caller owns and flips the state.
 */
@Composable
fun BuyNowWithSwitch(buyNow: BuyNow, checked: Boolean, onCheckChanged: () -> Unit) {
    // Lets the unweighted switch be measured first. The remaining width is then split 95:5 between
    // the text column and the spacer, so long text wraps instead of pushing the switch off screen.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.padding(
            top = WarpTheme.dimensions.space2,
            bottom = WarpTheme.dimensions.space2
        )
    ) {
        // Text content
        Column(
            modifier = Modifier
                .padding(end = WarpTheme.dimensions.space2)
                .weight(0.95f)
        ) {
            // Shows the success badge only when the offer has a callout.
            buyNow.callout?.let {
                WarpBadge(
                    text = it,
                    style = WarpBadgeStyle.Success,
                )
            }
            WarpText(
                text = buyNow.title,
                style = WarpTextStyle.BodyStrong,
                modifier = Modifier.padding(top = WarpTheme.dimensions.space2, bottom = WarpTheme.dimensions.space1)
            )
            // The body text may contain HTML tags, so TextWithHtmlTags renders it rather than
            // plain WarpText.
            TextWithHtmlTags(text = buyNow.text, style = WarpTextStyle.Caption)
            // A null details list is treated as empty, so no bullet rows are drawn.
            val bulletList = buyNow.details ?: emptyList()
            bulletList.forEach {
                // Draws each detail as a check icon followed by the detail's title, with one row
                // per entry in order.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.padding(vertical = WarpTheme.dimensions.space05),
                ) {
                    WarpIcon(
                        icon = WarpIconResources.check,
                        size = WarpTheme.dimensions.icon.small,
                    )
                    WarpText(
                        text = it.title,
                        style = WarpTextStyle.Caption,
                        modifier = Modifier.padding(start = WarpTheme.dimensions.space05),
                    )
                }
            }
        }

        Spacer(modifier = Modifier.weight(0.05f))

        // Ignores the new checked value from the switch and only notifies the caller.
        WarpSwitch(
            checked = checked,
            onCheckedChange = {
                onCheckChanged()
            },
        )
    }
}

/**
 * Stacks the reward card above a read-more row that opens the reward's external link.
 */
@Composable
fun ShippingReward(
    freeShippingReward: FreeShippingReward,
    isSelected: Boolean,
    onFreeShippingRewardClicked: () -> Unit,
    openExternalLink: (String) -> Unit,
) {
    Column {
        with(freeShippingReward) {
            RewardCard(
                title = title,
                subtitle = text,
                subText = subText,
                isSelected = isSelected,
                isInUse = used,
                callout = callout,
                onSelected = onFreeShippingRewardClicked
            )
        }

        // Reads the text and link of the read-more action.
        with(freeShippingReward.actions.readMore) {
            // The whole full-width row is clickable, not just the text.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = WarpTheme.dimensions.space1)
                    .clickable {
                        // When link is null the row still reacts to taps but opens nothing.
                        link?.let { openExternalLink(it) }
                    }
            ) {
                // A null read-more text renders as an empty string, which leaves a blank clickable
                // row.
                TextWithHtmlTags(
                    text = text ?: "",
                    modifier = Modifier.padding(end = WarpTheme.dimensions.space05),
                    style = WarpTextStyle.BodyStrong,
                    color = WarpTheme.colors.text.link
                )
            }
        }
    }
}

/**
 * Both a tap on the card and a toggle of the checkbox call onBuyNowClicked, so one user action
 * reaches the caller through either path. The checked state shows only optedInForBuyNow.
 */
@Composable
fun BuyNow(buyNow: BuyNow, optedInForBuyNow: Boolean, onBuyNowClicked: () -> Unit) {
    ItemCard(
        onSelected = onBuyNowClicked,
        selected = optedInForBuyNow,
    ) {
        // The label string is empty because labelContent provides the visible content.
        WarpCheckbox(
            modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
            label = "",
            checked = optedInForBuyNow,
            onCheckedChange = { onBuyNowClicked() },
            labelContent = {
                BuyNowContent(buyNow = buyNow)
            }
        )
    }
}

/**
 * Draws a selectable reward card. Note that the modifier parameter is not applied to the card
 * itself; it is passed down to RewardCardContent.
 */
@Composable
fun RewardCard(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String,
    subText: String,
    isInUse: Boolean = false,
    isSelected: Boolean = false,
    onSelected: () -> Unit,
    callout: String? = null
) {
    // Chooses colors with in-use taking priority over selected. For example, isInUse = true with
    // isSelected = true gives the disabled border, not the primary one.
    val borderColor = when {
        isInUse -> WarpTheme.colors.border.disabled
        isSelected -> WarpTheme.colors.border.primary
        else -> WarpTheme.colors.border.default
    }

    // Outside the in-use state the callout text uses the warning icon color, which matches
    // iconColor below.
    val textColor = when {
        isInUse -> WarpTheme.colors.text.disabled
        else -> WarpTheme.colors.icon.warning
    }

    val calloutBgColor = when {
        isInUse -> WarpTheme.colors.background.subtle
        else -> WarpTheme.colors.background.warningSubtle
    }

    val iconColor = when {
        isInUse -> WarpTheme.colors.icon.disabled
        else -> WarpTheme.colors.icon.warning
    }

    // Draws a flat card with a thin border and rounded corners. The border color carries the
    // state: disabled, primary or default.
    Card(
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        border = BorderStroke(
            WarpTheme.dimensions.borderWidth1,
            borderColor
        ),
        shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
        colors = CardDefaults.cardColors(containerColor = WarpTheme.colors.background.default),
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .then(
                if (!isInUse) Modifier.selectable(
                    selected = isSelected,
                    onClick = onSelected
                ) else Modifier
            )
            .semantics(mergeDescendants = true) {}
    ) {
        WarpCheckbox(
            modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
            label = "",
            checked = isSelected,
            enabled = !isInUse,
            onCheckedChange = {
                onSelected()
            },
            labelContent = {
                RewardCardContent(
                    callout = callout,
                    modifier = modifier,
                    calloutTextBgColor = calloutBgColor,
                    calloutTextColor = textColor,
                    isInUse = isInUse,
                    title = title,
                    subtitle = subtitle,
                    subText = subText,
                    iconColor = iconColor
                )()
            }
        )
    }
}

/**
 * Adds top spacing itself, then draws a checkbox card whose subText is passed to ItemCard as the
 * subtitle rather than to the label content.
 */
@Composable
fun SellerPaysForShipping(
    title: String,
    text: String,
    subText: String,
    isSellerPaysForShipping: Boolean,
    onPayForShippingClicked: () -> Unit
) {
    Spacer(Modifier.height(WarpTheme.dimensions.space2))

    // The card tap and the checkbox both call onPayForShippingClicked. The checked state shows
    // only isSellerPaysForShipping.
    ItemCard(
        subtitle = subText,
        selected = isSellerPaysForShipping,
        onSelected = onPayForShippingClicked
    ) {
        WarpCheckbox(
            modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
            label = "",
            checked = isSellerPaysForShipping,
            onCheckedChange = { onPayForShippingClicked() },
            labelContent = {
                SellerPaysForShippingContent(
                    title = title,
                    text = text
                )
            }
        )
    }
}

/**
 * Previews the reward card at font scales from 0.7 to 3 in light and dark mode on a phone, and at
 * scales 1 and 2 on a 1280 by 800 dp tablet. This checks how the text wraps and how the colors
 * change.
 */
@Preview(device = "id:pixel_4", fontScale = 0.7f, group = "Mobile", name = "Font size .7, bright mode", showBackground = false, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(device = "id:pixel_4", fontScale = 0.8f, group = "Mobile", name = "Font size .8, bright mode", showBackground = false, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(device = "id:pixel_4", fontScale = 1.0f, group = "Mobile", name = "Font size 1, bright mode", showBackground = false, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(device = "id:pixel_4", fontScale = 1.1f, group = "Mobile", name = "Font size 1.1, bright mode", showBackground = false, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(device = "id:pixel_4", fontScale = 2.0f, group = "Mobile", name = "Font size 2, bright mode", showBackground = false, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(device = "id:pixel_4", fontScale = 3.0f, group = "Mobile", name = "Font size 3, bright mode", showBackground = false, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(device = "id:pixel_4", fontScale = 1.0f, group = "Mobile", name = "Font size 1, dark mode", showBackground = false, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(device = "id:pixel_4", fontScale = 2.0f, group = "Mobile", name = "Font size 2, dark mode", showBackground = false, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(device = "spec:width=1280dp,height=800dp,dpi=240", fontScale = 1.0f, group = "Tablet", name = "Font size 1, bright mode", showBackground = false, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(device = "spec:width=1280dp,height=800dp,dpi=240", fontScale = 2.0f, group = "Tablet", name = "Font size 2, bright mode", showBackground = false, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(device = "spec:width=1280dp,height=800dp,dpi=240", fontScale = 1.0f, group = "Tablet", name = "Font size 1, dark mode", showBackground = false, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(device = "spec:width=1280dp,height=800dp,dpi=240", fontScale = 2.0f, group = "Tablet", name = "Font size 2, dark mode", showBackground = false, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun RewardCardPreview() {
    NMPTheme {
        // Relies on the defaults isInUse = false and isSelected = false, so the preview shows the
        // unselected, active colors.
        RewardCard(
            title = "Free shipping",
            subtitle = "Your next shipment is on us",
            subText = "Valid for one shipment",
            callout = "NEW",
            onSelected = {}
        )
    }
}

@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(name = "BuyNowWithSwitchPreview", showBackground = true, backgroundColor = 0xFFFFFF)
@Composable
private fun BuyNowPreview() {
    NMPTheme {
        // Previews the checkbox version of buy now in the opted-in state, with one detail entry.
        BuyNow(
            buyNow = BuyNow(
                callout = "NEW",
                title = "Buy now",
                text = "Let buyers buy now",
                details = mutableListOf(
                    Detail("After twenty-four hours, the listing will be boosted and made available for purchase")
                ),
            ),
            optedInForBuyNow = true,
            onBuyNowClicked = {}
        )
    }
}

@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(name = "SellerPaysForShippingPreview", showBackground = true, backgroundColor = 0xFFFFFF)
@Composable
private fun SellerPaysForShippingPreview() {
    NMPTheme {
        // Previews the seller-pays-shipping card in the checked state.
        SellerPaysForShipping(
            title = "Seller pays for shipping",
            text = "You're responsible for shipping the product after it's sold.",
            subText = "Enable to get freight cost coverage.",
            isSellerPaysForShipping = true,
            onPayForShippingClicked = {}
        )
    }
}

@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(name = "BuyNowWithSwitchPreview", showBackground = true, backgroundColor = 0xFFFFFF)
@Composable
private fun BuyNowWithSwitchPreview() {
    NMPTheme {
        // Previews the switch version of buy now in the on state. Its detail renders as one
        // check-icon bullet row.
        BuyNowWithSwitch(buyNow = BuyNow(
            callout = "NEW",
            title = "Buy now",
            text = "Let buyers buy now",
            details = mutableListOf(
                Detail("After twenty-four hours, the listing will be boosted and made available for purchase")
            ),
        ), checked = true, onCheckChanged = {})
    }
}
