/*
 * Renders one product as a checkbox row whose label shows the title, an optional price, an
 * optional description and a divider. It keeps no selection state of its own: the checked state
 * comes from the item, and a tap rebuilds the whole product list and passes it to the caller. The
 * caller must feed that list back for the checkbox to change. A preview renders one unselected
 * product in light and dark mode.
 */
package no.fenrivex.recommerce.adinput.statistics.buyextravisibility

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.foundation.adinput.managead.upsale.ProductContextPrice
import com.oblera.nmp.foundation.adinput.managead.upsale.UnselectedProductItemUIModel
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpCheckbox
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.android.domain.AdInType

/**
 * The item should also appear in selectableProducts with the same specificationUrn. If it does
 * not, a tap passes back a list with nothing changed.
 */
@Composable
fun BuyExtraVisibilityProductItem(
    modifier: Modifier,
    item: SelectableProductItem,
    selectableProducts: List<SelectableProductItem>,
    onSelectionChange: (List<SelectableProductItem>) -> Unit
) {
    WarpCheckbox(
        modifier = modifier,
        checked = item.isSelected,
        label = "",
        labelContent = {
            Column(
                modifier = Modifier.padding(start = WarpDimensions.space2),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(modifier = Modifier.height(WarpDimensions.space2))
                // The Box places the title at the top start and the price at the top end of one
                // full-width row.
                Box(modifier = Modifier.fillMaxWidth()) {
                    WarpText(
                        modifier = Modifier.align(Alignment.TopStart),
                        text = item.product.title,
                        style = WarpTextStyle.CaptionStrong
                    )
                    // With a null price, only the title is drawn in this row.
                    item.product.price?.let {
                        WarpText(
                            modifier = Modifier.align(Alignment.TopEnd),
                            text = it,
                            style = WarpTextStyle.Caption,
                        )
                    }
                }
                // This spacer is added even when the description is null, so the gap before the
                // divider changes only by the missing text.
                Spacer(modifier = Modifier.height(WarpDimensions.space05))
                item.product.description?.let {
                    WarpText(
                        text = it,
                        style = WarpTextStyle.Caption,
                    )
                }
                Spacer(modifier = Modifier.height(WarpDimensions.space2))
                HorizontalDivider(
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        },
        onCheckedChange = {
            // Toggle the product matching this item's specification, keep the others unchanged
            val newList = selectableProducts.map { currentItem ->
                if (currentItem.product.specificationUrn == item.product.specificationUrn) {
                    // The new state is computed from the item's current isSelected, not from the
                    // value the checkbox reports. Every entry sharing the URN flips. For example,
                    // [A false, B true] becomes [A true, B true] when A is tapped.
                    currentItem.copy(isSelected = !currentItem.isSelected)
                } else {
                    // Entries that do not match are reused as they are, so the other selections
                    // are kept.
                    currentItem
                }
            }
            onSelectionChange(newList)
        }
    )
}

@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun BuyExtraVisibilityProductItemPreview() {
    // The list holds a single item, so toggling it can only change that one entry.
    val selectableProducts = listOf(
        SelectableProductItem(
            product = UnselectedProductItemUIModel(
                adType = AdInType.RECOMMERCE,
                specificationUrn = "urn:product:123",
                title = "Test Product",
                description = "This is a test product",
                icon = null,
                price = "100.00",
                productContextPrice = ProductContextPrice(
                    rawActual = 1000.0,
                    full = "1000",
                ),
                availableUpsaleProducts = listOf()
            ),
            isSelected = false
        )
    )

    NMPTheme {
        // The item is taken from the same list, so its URN matches an entry when toggled.
        val item = selectableProducts[0]
        // The change callback does nothing here, so the preview's checked state never updates.
        BuyExtraVisibilityProductItem(
            modifier = Modifier.background(WarpTheme.colors.background.default),
            item = item,
            selectableProducts = selectableProducts,
            onSelectionChange = {}
        )
    }
}
