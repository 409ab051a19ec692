/*
 * Renders the shipping-method choice on the accept-offer screen, plus a separate size-reminder
 * banner. ShowShippingMethods reads the current selection from the presenter's
 * shippingMethodState. It stacks up to two cards, pickup and then drop-off, each shown only when
 * that option in SendingOptions is non-null. Each ShippingMethodCell compares its own product id
 * with the state's productId to set both its radio selection and its highlighted border. Taps are
 * reported through onSelected as the product id and a drop-off flag, and changing the state is
 * left to the caller. SizeReminder stands alone and shows caption text beside a box icon.
 */
package no.fenrivex.transactiontorget.acceptoffer.posten

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpRadio
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.acceptoffer.AcceptOfferPresenter
import no.fenrivex.transactiontorget.acceptoffer.SendingOptions
import no.fenrivex.transactiontorget.acceptoffer.ShippingMethodState
import no.fenrivex.transactiontorget.acceptoffer.SizeReminder
import no.fenrivex.transactiontorget.compose.TextWithHtmlTags

/**
 * onSelected defaults to a no-op. Selection is drawn only from presenter state, so without a
 * handler a tap changes nothing on screen.
 */
@Composable
internal fun ShowShippingMethods(
    sendingOptions: SendingOptions,
    presenter: AcceptOfferPresenter,
    modifier: Modifier = Modifier,
    onSelected: (String, Boolean) -> Unit = { _, _ -> }
) {
    // Both cells get this same state object. Each cell decides on its own whether it is selected,
    // so nothing in this function tracks which card was tapped.
    val shippingMethodState = presenter.shippingMethodState

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // SHIPPING METHOD
        WarpText(
            text = stringResource(id = R.string.shipping_method_title),
            modifier = Modifier
                .padding(bottom = WarpTheme.dimensions.space2)
                .fillMaxWidth(),
            style = WarpTextStyle.BodyStrong
        )

        // Pickup is emitted before drop-off on purpose. The pickup cell rounds only its top
        // corners and the drop-off cell only its bottom corners, so the pair reads as one rounded
        // block. When only one option exists, that lone card keeps square corners on its other
        // side.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // PICKUP
            sendingOptions.pickup?.let { pickup ->
                ShippingMethodCell(
                    title = pickup.title,
                    subTitle = pickup.text,
                    productId = pickup.shippingProviderProductId,
                    state = shippingMethodState,
                    isPickup = true,
                    onSelected = onSelected,
                    iconRes = WarpIconResources.mailbox,
                    isDropOff = false
                )
            }

            // DROP OFF
            sendingOptions.dropOff?.let { dropOff ->
                ShippingMethodCell(
                    title = dropOff.title,
                    subTitle = dropOff.text,
                    productId = dropOff.shippingProviderProductId,
                    state = shippingMethodState,
                    isPickup = false,
                    onSelected = onSelected,
                    iconRes = WarpIconResources.store,
                    isDropOff = true
                )
            }
        }
    }
}

/**
 * Draws a rounded, subtly tinted row with a box icon and the reminder text.
 */
@Composable
fun SizeReminder(
    sizeReminder: SizeReminder
) {
    // Padding comes before background in the chain, so the tinted rounded area is drawn inside the
    // outer spacing, which then acts as a margin.
    Row(
        modifier = Modifier
            .padding(
                start = WarpTheme.dimensions.space2,
                end = WarpTheme.dimensions.space2,
                top = WarpTheme.dimensions.space3,
                bottom = WarpTheme.dimensions.space3
            )
            .background(
                color = WarpTheme.colors.background.subtle,
                shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3)
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon gets space2 on every side, which keeps it off the rounded edge of the tinted
        // background.
        Icon(
            modifier = Modifier
                .padding(
                    start = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space2,
                    top = WarpTheme.dimensions.space2,
                    bottom = WarpTheme.dimensions.space2
                ),
            painter = painterResource(id = R.drawable.ic_shipment_box),
            contentDescription = "",
            tint = WarpTheme.colors.icon.primary
        )

            // The start padding is only space025 because the icon's own end padding already
            // separates the text from it.
            TextWithHtmlTags(
                modifier = Modifier
                    .padding(
                        start = WarpTheme.dimensions.space025,
                        end = WarpTheme.dimensions.space2,
                        top = WarpTheme.dimensions.space2,
                        bottom = WarpTheme.dimensions.space2
                    ),
                text = sizeReminder.text,
                style = WarpTextStyle.Caption
            )
    }
}

/**
 * isPickup chooses the corner shape, while isDropOff is what gets passed to onSelected. The only
 * callers pass them as opposites, so the pickup card reports false and the drop-off card reports
 * true.
 */
@Composable
private fun ShippingMethodCell(
    title: String,
    subTitle: String,
    productId: String,
    state: ShippingMethodState,
    isPickup: Boolean,
    onSelected: (String, Boolean) -> Unit,
    iconRes: WarpIconResource,
    isDropOff: Boolean
) {
    val radius = WarpTheme.dimensions.borderRadius3

    // Worked example. With isPickup true, topStart and topEnd get the radius and both bottom
    // corners get 0.dp. With isPickup false it is the reverse: square top and rounded bottom.
    val topStartRadius = if (isPickup) {
        radius
    } else {
        0.dp
    }
    val bottomStartRadius = if (isPickup) {
        0.dp
    } else {
        radius
    }
    val topEndRadius = if (isPickup) {
        radius
    } else {
        0.dp
    }
    val bottomEndRadius = if (isPickup) {
        0.dp
    } else {
        radius
    }
    // The card whose productId equals state.productId gets the primary border colour, and every
    // other card gets the default one. The same comparison sets the radio's selected flag below,
    // so the border and the radio always agree.
    val borderColor = if (productId == state.productId) {
        WarpTheme.colors.border.primary
    } else {
        WarpTheme.colors.border.default
    }

    val cardColors = CardDefaults.cardColors(
        containerColor = WarpTheme.colors.background.default
    )

    // The border width stays the same in both states, so selecting a card changes only the colour
    // and does not shift the layout.
    val borderStroke = BorderStroke(WarpTheme.dimensions.borderWidth1, borderColor)

    val shape = RoundedCornerShape(
        topStart = topStartRadius,
        topEnd = topEndRadius,
        bottomStart = bottomStartRadius,
        bottomEnd = bottomEndRadius
    )

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        shape = shape,
        colors = cardColors,
        border = borderStroke
    ) {
        // The label is empty because the content lambda supplies the visible title and subtitle. A
        // click only reports productId and isDropOff; the radio looks selected only once the
        // caller's state holds this id.
        WarpRadio(
            modifier = Modifier.padding(
                start = WarpTheme.dimensions.space2
            ),
            selected = productId == state.productId,
            label = "",
            onClick = {
                onSelected(productId, isDropOff)
            }
        ) {

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the text column all the width left in the Row, which pushes the
                // icon box to the end edge.
                Column(
                    modifier = Modifier
                        .wrapContentHeight()
                        .padding(
                            top = WarpTheme.dimensions.space2,
                            bottom = WarpTheme.dimensions.space2,
                        )
                        .weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    WarpText(
                        modifier = Modifier
                            .padding(bottom = WarpTheme.dimensions.space05),
                        text = title,
                        style = WarpTextStyle.BodyStrong
                    )

                    // The subtitle goes through TextWithHtmlTags, so any markup in the option text
                    // is rendered rather than shown literally.
                    TextWithHtmlTags(
                        text = subTitle,
                        style = WarpTextStyle.Detail
                    )
                }
                // The icon sits at the top start of its padded box, so with a multi-line subtitle
                // it lines up toward the top of the card.
                Box(
                    modifier = Modifier.padding(WarpTheme.dimensions.space2),
                    contentAlignment = Alignment.TopStart
                ) {
                    WarpIcon(
                        icon = iconRes,
                    )
                }
            }
        }
    }
}
