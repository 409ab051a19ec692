/*
 * Shows mobility categories as a sideways-scrolling grid with two rows. Each cell's width is
 * worked out from the screen width, so part of the next column shows at the edge. That width and
 * the shared onEvent callback go to every CategoryGridListItem.
 */
package com.oblera.nmp.mobility.landingpage.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import com.oblera.nmp.mobility.landingpage.R
import com.oblera.nmp.mobility.landingpage.UiEvent
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityCategory
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
fun CategoriesGridCardListSection(
    modifier: Modifier = Modifier,
    categories: List<MobilityCategory>,
    onEvent: (UiEvent) -> Unit,
) {
    // Calculate item width based on the device size
    // For compact phones it fits 2.5 items per row
    // For medium and expanded screens it fits 4.5 items per row
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    // A 360dp phone gives 360 / 2.5 = 144dp per item. An 800dp screen gives 800 / 4.5 ≈ 177.8dp.
    // Dividing by a Double keeps the fraction.
    val itemWidth = (screenWidthDp / if (screenWidthDp < 600) 2.5 else 4.5).dp

    // The two fixed rows fill each column top then bottom, so items 0 and 1 share the first
    // column. Their height is capped by the section dimension.
    LazyHorizontalGrid(
        rows = GridCells.Fixed(2),
        modifier = modifier.heightIn(max = dimensionResource(R.dimen.categories_section_height)),
        contentPadding = PaddingValues(horizontal = WarpTheme.dimensions.space2),
        horizontalArrangement = Arrangement.spacedBy(space = WarpTheme.dimensions.space1),
        verticalArrangement = Arrangement.spacedBy(space = WarpTheme.dimensions.space1),
    ) {
        // An empty list gives an empty grid with only its padding. No keys are given, so items are
        // identified by position.
        items(categories) { category ->
            CategoryGridListItem(
                modifier = Modifier.width(itemWidth),
                category = category,
                onEvent = onEvent,
            )
        }
    }
}
