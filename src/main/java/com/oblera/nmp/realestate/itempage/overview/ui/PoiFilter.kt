/*
 * Renders a horizontally scrolling row of point-of-interest filter chips, one per entry in
 * poiTypes, each showing an icon and a label. A chip counts as selected when selectedPoiTypes
 * contains its group, and selected chips get a border and a filled icon circle in the group's own
 * color. Taps and long presses only report the group to the caller's callbacks; nothing here
 * changes the selection, so the caller must pass an updated selectedPoiTypes for the look to
 * change. PoiFilterLight runs the same chip row under NMPTheme with false passed in.
 */
package com.oblera.nmp.realestate.itempage.overview.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.ext.shadowSmall
import com.oblera.nmp.warp.theme.WarpTheme
import theme.FinnTheme
import kotlinx.collections.immutable.ImmutableList

/**
 * Same parameters as PoiFilter, except the selection list is named selectedTypes here and is
 * handed on as selectedPoiTypes.
 */
@Composable
fun PoiFilterLight(
    modifier: Modifier = Modifier,
    poiTypes: ImmutableList<PoiGroup>,
    selectedTypes: ImmutableList<PoiGroup>,
    onSelectedPoiType: (PoiGroup) -> Unit,
    onLongSelectedPoiType: (PoiGroup) -> Unit
) {
    // Every WarpTheme value read inside PoiFilter (colors, dimensions) resolves against this
    // NMPTheme(false) scope, not whatever theme the caller is in.
    NMPTheme(false) {
        PoiFilter(
            modifier = modifier,
            poiTypes = poiTypes,
            selectedPoiTypes = selectedTypes,
            onLongSelectedPoiType = onLongSelectedPoiType,
            onSelectedPoiType = onSelectedPoiType
        )
    }
}

/**
 * Nothing here limits poiTypes and selectedPoiTypes to the same groups; a selected group that is
 * not in poiTypes just draws no chip.
 */
@Composable
fun PoiFilter(
    modifier: Modifier = Modifier,
    poiTypes: ImmutableList<PoiGroup>,
    selectedPoiTypes: ImmutableList<PoiGroup>,
    onSelectedPoiType: (PoiGroup) -> Unit,
    onLongSelectedPoiType: (PoiGroup) -> Unit
) {
    // Scroll position is remembered across recompositions but is not hoisted, so callers cannot
    // read or set it.
    val listState = rememberLazyListState()
    LazyRow(modifier = modifier, state = listState) {
        // Items are indexed by position with no key, so reordering poiTypes reuses each slot's
        // remembered state by position.
        items(
            count = poiTypes.size,
            itemContent = { index ->
                val item = poiTypes[index]
                val isSelected = remember(item, selectedPoiTypes) {
                    // Uses PoiGroup equality, and the result is remembered until item or
                    // selectedPoiTypes changes. If poiTypes holds the same group twice, both chips
                    // show as selected.
                    selectedPoiTypes.contains(item)
                }
                Row(
                    modifier = Modifier
                        .padding(horizontal = WarpTheme.dimensions.space05)
                        .shadowSmall(shape = FinnTheme.shapes.roundedCornerLarge)
                        .background(
                            WarpTheme.colors.background.default,
                            FinnTheme.shapes.roundedCornerLarge
                        )
                        .border(
                            width = WarpTheme.dimensions.borderWidth1,
                            color = when {
                                // When unselected, the border keeps its width but is transparent,
                                // so selecting a chip does not change its size. The modifier order
                                // puts the outer padding outside the clickable area, while the
                                // inner padding after combinedClickable falls inside the ripple.
                                isSelected -> colorResource(item.color)
                                else -> Color.Transparent
                            },
                            shape = FinnTheme.shapes.roundedCornerLarge
                        )
                        .combinedClickable(
                            indication = ripple(
                                bounded = true,
                                color = colorResource(item.color)
                            ),
                            interactionSource = remember { MutableInteractionSource() },
                            onLongClick = { onLongSelectedPoiType(item) },
                            onClick = { onSelectedPoiType(item) }
                        )
                        .padding(
                            start = WarpTheme.dimensions.space05,
                            end = WarpTheme.dimensions.space1
                        )
                        .padding(vertical = WarpTheme.dimensions.space05),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Selected: the icon sits on a circle in the group's color with a white tint,
                    // matching the border color above.
                    if (isSelected) {
                        Icon(
                            painter = painterResource(id = item.icon),
                            contentDescription = null,
                            modifier = Modifier
                                .size(WarpTheme.dimensions.icon.default)
                                .background(
                                    color = colorResource(item.color),
                                    shape = CircleShape
                                )
                                .padding(all = WarpTheme.dimensions.space05),
                            tint = Color.White
                        )
                    } else {
                        // Unselected: neutral subtle background with the border.active tint, so
                        // only the label and icon shape tell groups apart.
                        Icon(
                            painter = painterResource(id = item.icon),
                            contentDescription = null,
                            modifier = Modifier
                                .size(WarpTheme.dimensions.icon.default)
                                .background(
                                    color = WarpTheme.colors.background.subtle,
                                    shape = CircleShape
                                )
                                .padding(all = WarpTheme.dimensions.space05),
                            tint = WarpTheme.colors.border.active
                        )
                    }

                    // The icon has a null contentDescription, so this label is the chip's only
                    // text. It is centered vertically by itself even though the Row aligns its
                    // children to Top.
                    WarpText(
                        text = stringResource(id = item.label),
                        modifier = Modifier
                            .padding(start = WarpTheme.dimensions.space1)
                            .align(Alignment.CenterVertically),
                        style = WarpTextStyle.DetailStrong,
                        color = WarpTheme.colors.text.default,
                    )
                }
            }
        )
    }
}
