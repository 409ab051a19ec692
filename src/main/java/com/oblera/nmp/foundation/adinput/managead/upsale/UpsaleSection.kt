/*
 * Renders the upsale part of ad management in Compose. UpsaleSection picks between a panel that
 * has only an action button and a panel that lists products. The product panel shows the products
 * already chosen under one heading, then the products that can be bought under another. Each
 * buyable product gets its own button-state flow, picked out of the view model's shared state map.
 * A buy click goes to the view model with the ad id and the product's specification urn, and the
 * result is then either passed up or turned into an error toast.
 */
package com.oblera.nmp.foundation.adinput.managead.upsale

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.managead.AdAction
import com.oblera.nmp.foundation.adinput.product.model.ProductOrderResult
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import no.fenrivex.androidutils.toast
import no.fenrivex.kotlinext.isNotNullOrEmpty

@Composable
fun UpsaleSection(
    adId: Long,
    selectedProducts: List<SelectedProductUIModel>,
    unSelectedProducts: List<UnselectedProductItemUIModel>,
    action: AdAction,
    onActionClicked: () -> Unit,
    onProductPurchased: (ProductOrderResult) -> Unit,
    viewModel: UpsaleItemBuyViewModel
) {
    // The no-products panel appears only when both lists are empty; one item in either list is
    // enough to show the product panel instead.
    if (selectedProducts.isEmpty() && unSelectedProducts.isEmpty()) {
        UpsaleNoProductsSection(
            action.info,
            action.label,
            onActionClicked
        )
    } else {
        UpsaleWithProductsSection(adId, selectedProducts, unSelectedProducts, onProductPurchased, viewModel)
    }
}

/**
 * Shows a bold title, a caption only when there is description text, and a secondary button
 * carrying the action's label and click handler.
 */
@Composable
fun UpsaleNoProductsSection(
    descriptionText: String?,
    buttonText: String,
    onActionClicked: () -> Unit
) {
    NMPTheme {
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(WarpTheme.colors.background.default)
                    .padding(horizontal = WarpTheme.dimensions.space2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            WarpText(
                text = stringResource(R.string.ad_management_upsale_no_products_title),
                modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                style = WarpTextStyle.BodyStrong
            )
            if (descriptionText.isNotNullOrEmpty()) {
                WarpText(
                    text = descriptionText,
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
                    style = WarpTextStyle.Caption
                )
            }
            WarpButton(
                buttonText,
                onActionClicked,
                Modifier.padding(vertical = WarpTheme.dimensions.space1),
                style = WarpButtonStyle.Secondary,
                // The label wraps over as many lines as it needs.
                maxLines = Int.MAX_VALUE
            )
        }
    }
}

/**
 * Both groups are optional, and the second group's top gap depends on whether the first one was
 * drawn.
 */
@Composable
fun UpsaleWithProductsSection(
    adId: Long,
    selectedProducts: List<SelectedProductUIModel>,
    unSelectedProducts: List<UnselectedProductItemUIModel>,
    onProductPurchased: (ProductOrderResult) -> Unit,
    viewModel: UpsaleItemBuyViewModel
) {
    NMPTheme {
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(WarpTheme.colors.background.default)
                    .padding(horizontal = WarpTheme.dimensions.space2)
                    .padding(bottom = WarpTheme.dimensions.space2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            if (selectedProducts.isNotEmpty()) {
                WarpText(
                    text = stringResource(R.string.ad_management_upsale_title),
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                    style = WarpTextStyle.BodyStrong
                )
                // Each selected product draws its parent row and then any child rows, through
                // UpsaleItem.
                selectedProducts.forEach {
                    UpsaleItem(it)
                }
            }
            if (unSelectedProducts.isNotEmpty()) {
                // The bigger gap, space3, separates the two groups; with no selected group above,
                // space2 matches the first title's usual top gap.
                val topPadding =
                    if (selectedProducts.isNotEmpty()) {
                        WarpTheme.dimensions.space3
                    } else {
                        WarpTheme.dimensions.space2
                    }

                WarpText(
                    text = stringResource(R.string.ad_management_upsale_buy_title),
                    modifier = Modifier.padding(top = topPadding),
                    style = WarpTextStyle.BodyStrong
                )

                // This runs during composition, so it is called again on every recomposition of
                // this block, always before the state map is read.
                viewModel.addButtonStatesForProducts(unSelectedProducts)
                val buttonStates = viewModel.buttonStates
                // One flow per product, picking its own state out of the shared state map
                val mappedStatesForItems =
                    remember(buttonStates, unSelectedProducts) {
                        unSelectedProducts.associate { item ->
                            val buttonState = viewModel.buttonStates.map { buttonStates ->
                                buttonStates[item.specificationUrn] ?: ButtonState.DEFAULT
                            }
                            item to buttonState
                        }
                    }

                // The context is read here because the buy callback runs later, outside
                // composition, where LocalContext cannot be read.
                val context = LocalContext.current
                unSelectedProducts.forEach {
                    // The lookup uses the item itself as the key, so it depends on the item's
                    // equality; if it misses, a flow that only emits DEFAULT is used.
                    val buttonState = mappedStatesForItems[it] ?: flowOf(ButtonState.DEFAULT)
                    UpsaleProductItemBuy(
                        Modifier
                            .padding(top = WarpTheme.dimensions.space25)
                            .fillMaxWidth(),
                        it,
                        buttonState
                    ) {
                        // A non-null order result goes up to the caller, and a null one means the
                        // order failed, which shows a toast.
                        viewModel.onBuyButtonClicked(adId, it.specificationUrn) { result ->
                            if (result != null) {
                                onProductPurchased(result)
                            } else {
                                context.showOrderErrorToast()
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun UpsaleItem(product: SelectedProductUIModel) {
    // A group parent is drawn as a category row with space3 above it, and an in-progress parent as
    // a product row with space2 above it.
    when (val item = product.parentItem) {
        is SelectedProductItemUIModel.GroupUIModel -> {
            UpsaleCateogryItem(
                Modifier
                    .padding(top = WarpTheme.dimensions.space3)
                    .fillMaxWidth(),
                item
            )
        }
        is SelectedProductItemUIModel.ProductUIModelInProgress -> {
            UpsaleProductItemInProgress(
                Modifier
                    .padding(top = WarpTheme.dimensions.space2)
                    .fillMaxWidth(),
                item
            )
        }
    }

    // When childItems is null, no child rows are drawn. Every child is cast to
    // ProductUIModelInProgress, so a child of any other type throws ClassCastException. Only the
    // last child gets bottom padding: with three children, only index 2 gets space2.
    product.childItems?.forEachIndexed { index, childItem ->
        childItem as SelectedProductItemUIModel.ProductUIModelInProgress

        val paddingBottom =
            if (index == product.childItems.lastIndex) {
                WarpDimensions.space2
            } else {
                0.dp
            }
        UpsaleProductItemInProgress(
            Modifier.padding(
                top = WarpDimensions.space1,
                bottom = paddingBottom
            ),
            childItem
        )
    }
}

/**
 * Shows the order-failure message from a string resource; the buy callback uses it when the result
 * is null.
 */
fun Context.showOrderErrorToast() {
    toast(R.string.ad_management_upsale_order_error)
}
