/*
 * Draws rows of the bought-products list: a product row with an optional progress ring and two
 * captions, and a group header.
 */
package com.oblera.nmp.foundation.adinput.managead.upsale

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * A bought product with a ring showing how much of its time is left.
 */
@Composable
fun UpsaleProductItemInProgress(
    modifier: Modifier = Modifier,
    item: SelectedProductItemUIModel.ProductUIModelInProgress,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Without an icon the ring is left out entirely. productLengthInDays, clamped to 0..100,
        // is passed as the ring's progress, so 150 is passed as 100 and -5 as 0.
        item.iconDrawable?.let { icon ->
            UpsaleProgress(
                modifier = Modifier.size(52.dp),
                icon = icon,
                iconBackground = WarpTheme.colors.background.default,
                progress = item.productLengthInDays.coerceIn(0, 100),
            )
        }
        // The text keeps the space2 gap from the ring only when a ring is drawn; otherwise it
        // starts flush with the row.
        Column(
            modifier = Modifier.padding(start = if (item.iconDrawable != null) WarpTheme.dimensions.space2 else 0.dp),
            verticalArrangement = Arrangement.Top,
        ) {
            WarpText(text = item.name, style = WarpTextStyle.CaptionStrong)
            WarpText(text = item.productDescription, style = WarpTextStyle.Caption)
        }
    }
}

/**
 * The header of a group of bought products.
 */
@Composable
fun UpsaleCateogryItem(
    modifier: Modifier = Modifier,
    item: SelectedProductItemUIModel.GroupUIModel,
) {
    // The group name alone, styled as strong body text.
    WarpText(modifier = modifier, text = item.attributeGroup, style = WarpTextStyle.BodyStrong)
}
