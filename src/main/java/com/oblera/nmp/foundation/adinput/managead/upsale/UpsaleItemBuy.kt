/*
 * Renders one purchasable upsale row: a left group with an optional icon, a title-and-price
 * heading and an optional description, followed by a Buy button. The row holds no state of its
 * own. It passes the ButtonState flow and the click handler straight to UpsalePurchaseButton,
 * which collects the flow and maps each state to the button's enabled and loading flags. A stub
 * UpsaleRepository at the end returns a successful order and null product lists.
 */
package com.oblera.nmp.foundation.adinput.managead.upsale

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import arrow.core.Either
import arrow.core.right
import com.oblera.nmp.foundation.adinput.product.model.ProductOrderResult
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.flow.Flow
import no.fenrivex.android.domain.AdInType
import no.fenrivex.dna.R

/**
 * Composable row showing an upsale product's icon, title, price and description
 * next to a purchase button.
 *
 * @param modifier modifier for the row
 * @param product the product to show
 * @param buttonStateFlow the state of the purchase button
 * @param onPurchaseClick the click handler for the purchase button
 */
@Composable
fun UpsaleProductItemBuy(
    modifier: Modifier = Modifier,
    product: UnselectedProductItemUIModel,
    buttonStateFlow: Flow<ButtonState>,
    onPurchaseClick: () -> Unit
) {
    // SpaceBetween pushes the Buy button to the far end, with the text group at the start.
    Row(
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
    ) {
        // weight with fill=false lets this group shrink to its content but never take more than
        // the space left beside the button, so long text wraps or ellipsizes instead of pushing
        // the button out.
        Row(
            modifier = Modifier.weight(1f, false),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // icon holds a drawable resource id; when it is null, no icon is drawn and the
            // column's start padding below drops to 0.dp.
            product.icon?.let {
                Icon(
                    painterResource(id = it),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = Color(0xFF47474F)
                )
            }
            // The start padding depends on the icon, so without one the text lines up with the
            // row's edge instead of leaving a gap.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .padding(
                        start = if (product.icon != null) WarpTheme.dimensions.space2 else 0.dp,
                        end = WarpTheme.dimensions.space1
                    )
                    .weight(1f, false)
            ) {
                // Title and price share one Text, capped at two lines before ellipsizing.
                Text(
                    text = "${product.title} - ${product.price}",
                    color = WarpTheme.colors.text.default,
                    style = WarpTheme.typography.captionStrong,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                // The description line appears only when it is non-null and is capped at ten
                // lines.
                product.description?.let {
                    Text(
                        modifier = Modifier.padding(top = WarpTheme.dimensions.space05),
                        text = product.description,
                        color = WarpTheme.colors.text.default,
                        style = WarpTheme.typography.caption,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 10
                    )
                }
            }
        }
        // A fresh Modifier is passed here, so the caller's modifier styles the whole row, not the
        // button.
        UpsalePurchaseButton(modifier = Modifier, buttonStateFlow = buttonStateFlow, onClick = onPurchaseClick)
    }
}

/**
 * Composable function representing a purchase button for upsale products.
 * @param modifier modifier for the button
 * @param buttonStateFlow the state of the button
 * @param onClick the click handler for the button
 */
@Composable
fun UpsalePurchaseButton(
    modifier: Modifier = Modifier,
    buttonStateFlow: Flow<ButtonState>,
    onClick: () -> Unit
) {
    // Until the flow emits, the button renders as DEFAULT; each later emission triggers
    // recomposition with the new state.
    val buttonState by buttonStateFlow.collectAsState(initial = ButtonState.DEFAULT)
    // Only DISABLED turns enabled off. PROGRESS shows the loading indicator, but enabled stays
    // true. DEFAULT gives an enabled button without loading.
    WarpButton(
        text = stringResource(R.string.buy),
        onClick = onClick,
        modifier = modifier,
        enabled = buttonState != ButtonState.DISABLED,
        style = WarpButtonStyle.Secondary,
        loading = buttonState == ButtonState.PROGRESS,
        icon = {
            Icon(
                painter = painterResource(R.drawable.ic_plus_primary_12dp),
                contentDescription = null,
                tint = Color.Unspecified,
            )
        }
    )
}

// Stub repository: orders always succeed with a default result and no products are listed.
val mockUpsaleRepository = object : UpsaleRepository {
    // Ignores adId and productUrn and always wraps a default ProductOrderResult in Right.
    override suspend fun orderProduct(adId: Long, productUrn: String): Either<Throwable, ProductOrderResult> =
        ProductOrderResult().right()

    // Both list queries return null rather than an empty list, so callers see the null branch.
    override suspend fun getSelectedProducts(adId: Long): List<SelectedProductUIModel>? = null
    override suspend fun getUnselectedProducts(adType: AdInType, adId: Long): List<UnselectedProductItemUIModel>? = null
}
