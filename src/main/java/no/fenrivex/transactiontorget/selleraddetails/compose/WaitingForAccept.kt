package no.fenrivex.transactiontorget.selleraddetails.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpModal
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.transactiontorget.Confirmation
import no.fenrivex.transactiontorget.compose.AdDetails
import no.fenrivex.transactiontorget.compose.TextWithHtmlTags
import no.fenrivex.transactiontorget.compose.UserImage
import no.fenrivex.transactiontorget.getBrandLogoIconResource
import no.fenrivex.transactiontorget.selleraddetails.Bid
import no.fenrivex.transactiontorget.selleraddetails.HighestOrFirstBid
import no.fenrivex.transactiontorget.selleraddetails.SellerAdDetailsResponse
import no.fenrivex.transactiontorget.selleraddetails.WaitingForAccept

@Composable
fun WaitingForAccept(
    data: SellerAdDetailsResponse,
    padding: PaddingValues,
    onAcceptBid: (String) -> Unit,
    onDeclineBid: (Bid, () -> Unit) -> Unit,
) {
    // Without this section the screen renders nothing.
    val waitingForAccept = data.sections.waitingForAccept ?: return
    val context = LocalContext.current
    // The list survives recomposition and is replaced when a later `data` brings different bids.
    // Between such updates, only the decline callback below shrinks it.
    val bids = remember(waitingForAccept.bids) { mutableStateOf(waitingForAccept.bids) }

    LazyColumn(modifier = Modifier.padding(padding)) {
        item {
            AdDetails(data.sections.adInfo) {
                // Tapping the ad summary opens the object page for this ad.
                getNavigator(context).set(
                    context = context,
                    destination = GlobalScreens.ObjectPage(adId = data.context.adId),
                )
            }
            HeaderSection(waitingForAccept)
        }
        itemsIndexed(
            items = bids.value,
        ) { index, bid ->
            val bidModifier = Modifier.animateItemPlacement()
            // Keyed on `bid` so each row's callback removes its own bid. `bids.value` is read when
            // the caller invokes the completion, so removals made since then are kept.
            val declineBid = remember(onDeclineBid, bid) {
                {
                    // Removes the declined bid from the list
                    onDeclineBid(bid) {
                        // Copy before removing. Mutating the same list in place and reassigning it
                        // would compare equal under the default structural policy, so nothing
                        // would recompose.
                        val newList = bids.value.toMutableList()
                        // Removes the first element equal to `bid`. If it is already gone, the
                        // list is left unchanged.
                        newList.remove(bid)
                        bids.value = newList
                    }
                }
            }
            BidItem(
                bid = bid,
                modifier = bidModifier,
                onAcceptBid = onAcceptBid,
                onDeclineBid = declineBid,
            )
            // Dividers go only between rows, never after the last. `lastIndex` is read from the
            // current list, so removing the last bid moves the boundary.
            if (index != bids.value.lastIndex) {
                HorizontalDivider(
                    modifier = Modifier
                        .padding(
                            start = WarpTheme.dimensions.space8 + WarpTheme.dimensions.space3,
                            end = WarpTheme.dimensions.space2,
                        ),
                    thickness = WarpTheme.dimensions.borderWidth1,
                    color = WarpTheme.colors.border.default,
                )
            }
        }
    }
}

@Composable
fun BidItem(
    bid: Bid,
    modifier: Modifier,
    onAcceptBid: (String) -> Unit,
    onDeclineBid: () -> Unit,
) {
    // This state is per row and survives recomposition. The dialog appears only while it is true
    // and the decline action carries a confirmation.
    var pendingDeclineConfirmation by remember { mutableStateOf(false) }

    if (pendingDeclineConfirmation) {
        val confirmation = bid.actions.declineBid?.confirmation
        if (confirmation != null) {
            DeclineBidConfirmationDialog(
                data = confirmation,
                onDismiss = remember { { pendingDeclineConfirmation = false } },
                onDeclineBid = onDeclineBid,
            )
        }
    }

    Row(
        modifier = modifier.padding(all = WarpTheme.dimensions.space2),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        UserImage(bid.buyer)
        val textStyle = WarpTextStyle.Caption

        Column(
            modifier = Modifier.padding(start = WarpTheme.dimensions.space2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            bid.buyer.name?.let {
                WarpText(
                    text = it,
                    style = textStyle,
                    maxLines = 1,
                )
            }

            TextWithHtmlTags(
                text = bid.amountString,
                modifier = Modifier.padding(top = WarpTheme.dimensions.space05),
                style = textStyle,
            )

            if (bid.actions.highestBid != null || bid.actions.firstBid != null) {
                // Either label, or both, can show; highest-bid comes first.
                bid.actions.highestBid?.let { action ->
                    FirstOrHighestBid(highestOrFirstBid = action, iconResource = WarpIconResources.up)
                }
                bid.actions.firstBid?.let { action ->
                    FirstOrHighestBid(highestOrFirstBid = action, iconResource = WarpIconResources.clock)
                }
            }

            WarpText(
                text = bid.statusString,
                modifier = Modifier.padding(top = WarpTheme.dimensions.space05),
                style = textStyle,
            )

            val shipping = bid.shipping
            if (shipping != null) {
                Row(
                    modifier = Modifier.padding(
                        top = WarpTheme.dimensions.space1,
                        end = WarpTheme.dimensions.space05,
                    ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    WarpText(
                        text = shipping.text,
                        modifier = Modifier
                            .semantics { contentDescription = shipping.altText }
                            .padding(end = WarpTheme.dimensions.space05),
                        style = textStyle,
                    )

                    val brandLogoIconResource = getBrandLogoIconResource(shipping.provider)
                    if (brandLogoIconResource != null) {
                        // The logo is decorative, since the text above already carries the
                        // description. An unknown provider gets no logo.
                        Image(imageVector = ImageVector.vectorResource(id = brandLogoIconResource), contentDescription = null)
                    }
                }
            }

            val acceptBid = bid.actions.acceptBid
            val declineBid = bid.actions.declineBid

            // A null `disabled` fails `== false`, so a missing flag hides the button like `true`
            // does. The row is omitted when neither button would show.
            if (acceptBid.disabled == false || declineBid?.disabled == false) {
                Row(
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    if (acceptBid.disabled == false) {
                        WarpButton(
                            text = acceptBid.text ?: "",
                            onClick = remember(onAcceptBid, bid) { { onAcceptBid(bid.transactionId) } },
                            modifier = Modifier
                                .weight(1f)
                                .padding(end = WarpTheme.dimensions.space1),
                            enabled = bid.actions.acceptBid.disabled == false,
                            style = WarpButtonStyle.Primary,
                            small = true,
                        )
                    }

                    if (declineBid?.disabled == false) {
                        WarpButton(
                            text = declineBid.text ?: "",
                            onClick = remember(onDeclineBid, declineBid) {
                                {
                                    if (declineBid.confirmation != null) {
                                        pendingDeclineConfirmation = true
                                    } else {
                                        onDeclineBid()
                                    }
                                }
                            },
                            modifier = Modifier.weight(1f),
                            enabled = declineBid.disabled == false,
                            style = WarpButtonStyle.Secondary,
                            small = true,
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun FirstOrHighestBid(highestOrFirstBid: HighestOrFirstBid, iconResource: WarpIconResource) {
    var showModal by remember { mutableStateOf(false) }
    Row(
        modifier = Modifier
            .padding(top = WarpTheme.dimensions.space1)
            .clickable(onClick = remember { { showModal = true } }),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        WarpIcon(
            icon = iconResource,
            size = WarpTheme.dimensions.icon.small,
            tint = WarpTheme.colors.icon.primary,
        )
        WarpText(
            text = highestOrFirstBid.title,
            modifier = Modifier.padding(start = WarpTheme.dimensions.space05),
            color = WarpTheme.colors.text.link,
            style = WarpTextStyle.CaptionStrong,
        )
    }

    if (showModal) {
        // The modal has no title. The abort action's text labels the single button, and both that
        // button and an outside tap only close the modal.
        WarpModal(
            title = "",
            text = highestOrFirstBid.confirmation.text,
            onDismiss = remember { { showModal = false } },
            positiveButtonText = highestOrFirstBid.confirmation.actions.abort.text ?: "",
            onPositiveClick = remember { { showModal = false } },
        )
    }
}

@Composable
fun HeaderSection(waitingForAccept: WaitingForAccept) {
    WarpText(
        text = waitingForAccept.title,
        modifier = Modifier
            .padding(
                start = WarpTheme.dimensions.space2,
                top = WarpTheme.dimensions.space2,
                end = WarpTheme.dimensions.space2,
            )
            .semantics {
                // Marks the title as a heading so accessibility services can jump to it.
                heading()
            },
        style = WarpTextStyle.BodyStrong,
    )

    WarpText(
        text = waitingForAccept.text,
        modifier = Modifier.padding(
            horizontal = WarpTheme.dimensions.space2,
            vertical = WarpTheme.dimensions.space1,
        ),
        style = WarpTextStyle.Body,
    )

    // The first padding sits outside the background and acts as a margin. The second sits inside
    // it. With space2 on both, the sunken box is inset by space2 and its content by another
    // space2.
    Row(
        modifier = Modifier
            .padding(WarpTheme.dimensions.space2)
            .background(
                color = WarpTheme.colors.surface.sunken,
                shape = WarpTheme.shapes.roundedMedium,
            )
            .padding(WarpTheme.dimensions.space2),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        WarpIcon(
            icon = WarpIconResources.lockShield,
            tint = WarpTheme.colors.icon.primary,
        )
        WarpText(
            text = waitingForAccept.serviceInfo.text,
            modifier = Modifier.padding(
                start = WarpTheme.dimensions.space2,
            ),
            style = WarpTextStyle.Caption,
        )
    }
}

@Composable
fun DeclineBidConfirmationDialog(
    data: Confirmation,
    onDismiss: () -> Unit,
    onDeclineBid: () -> Unit,
) {
    WarpModal(
        title = data.title ?: "",
        text = data.text,
        onDismiss = remember(onDismiss) { { onDismiss() } },
        positiveButtonText = data.actions.confirm?.text,
        onPositiveClick = remember(onDeclineBid, onDismiss) {
            {
                // Decline runs first, then the dialog closes, both in the same click. Confirming
                // never leaves the dialog open.
                onDeclineBid()
                onDismiss()
            }
        },
        negativeButtonText = data.actions.abort.text,
        onNegativeClick = remember(onDismiss) { { onDismiss() } },
    )
}

@Composable
@Preview(showBackground = true, backgroundColor = 0x00FFFFFF)
fun WaitingForAcceptPreview() {
    // The preview renders only the theme wrapper, with no content.
    NMPTheme {
    }
}
