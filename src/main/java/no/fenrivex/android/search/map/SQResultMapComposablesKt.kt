/*
 * Builds the map screen's floating controls in Compose and shows a map-type picker inside a host
 * ComposeView. showTileOptionsDialog makes the host visible and renders FinnMapTypeSelectorDialog.
 * Choosing a type or dismissing clears a remembered flag, which hides the dialog and then empties
 * and hides the host. SQResultMapFab and SQResultMapTextFab are the two button shapes; the
 * top-right, top and bottom groupings arrange them and pass on click callbacks from the caller.
 * SQResultMapButtonRow is the shared full-width row that pushes its children to the two ends.
 */
package no.fenrivex.android.search.map

import android.view.View
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.EaseIn
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.FloatingActionButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import no.fenrivex.android.search.R
import no.fenrivex.charcoal.R as CharcoalR
import no.fenrivex.dna.R as DnaR
import no.fenrivex.map.MapType

import theme.FinnTheme

internal fun showTileOptionsDialog(
    selectedType: MapType,
    mapTileDialogView: ComposeView,
    mapTypes: List<MapType>,
    setMapType: (MapType) -> Unit
) {
    // The host must be visible before content is set, and hide() reverses this.
    mapTileDialogView.visibility = View.VISIBLE
    // Clears the dialog content and hides the host view once the dialog is dismissed
    fun hide() {
        // Replacing the content with an empty block drops the dialog's composition and its
        // remembered flag, so the next call starts again with the flag set to true.
        mapTileDialogView.setContent {
        }
        mapTileDialogView.visibility = View.GONE
    }

    mapTileDialogView.setContent {
        // The flag starts as true, so the dialog is shown on first composition; both dialog
        // callbacks only ever set it to false.
        val isDialogVisible = remember { mutableStateOf(true) }
        AnimatedVisibility(
            visible = isDialogVisible.value,
            enter = fadeIn(
                tween(
                    durationMillis = 200,
                    easing = EaseIn
                )
            ),
            exit = fadeOut(
                tween(
                    durationMillis = 200,
                    easing = EaseOut
                )
            )
        ) {
            FinnTheme {
                // On selection the flag is cleared before setMapType gets the chosen type. The
                // trailing lambda handles dismissal and clears the flag without calling
                // setMapType, so the map type stays unchanged.
                FinnMapTypeSelectorDialog(mapTypes, selectedType, {
                    isDialogVisible.value = false
                    setMapType(it)
                }) {
                    isDialogVisible.value = false
                }
            }
        }

        // The effect is keyed on the flag, so it relaunches whenever the flag changes. On first
        // composition the flag is true and nothing happens; once it turns false, hide() runs.
        LaunchedEffect(isDialogVisible.value) {
            if (!isDialogVisible.value) {
                hide()
            }
        }
    }
}

/**
 * Round icon button at the theme's small-FAB size. The shadow and the background share
 * CircleShape, so the elevation follows the filled circle. isSelected only changes the icon tint.
 */
@Composable
internal fun SQResultMapFab(
    modifier: Modifier = Modifier,
    painter: Painter,
    contentDescription: String? = null,
    isSelected: Boolean = false,
    onClick: () -> Unit
) {
    // The caller's modifier, such as padding, goes on this outer Box, so the IconButton keeps its
    // fixed shadow, background and size.
    Box(modifier = modifier) {
        IconButton(
            onClick = onClick,
            modifier = Modifier
                .shadow(
                    elevation = FinnTheme.dimensions.elevationSmall,
                    shape = CircleShape
                )
                .background(
                    color = FinnTheme.warpColors.background.default,
                    shape = CircleShape
                )
                .size(FinnTheme.dimensions.btnFabSmall)
        ) {
            Icon(
                painter = painter,
                contentDescription = contentDescription,
                modifier = Modifier.align(Alignment.Center),
                tint = when (isSelected) {
                    true -> FinnTheme.warpColors.icon.selected
                    false -> FinnTheme.warpColors.icon.default
                }
            )
        }
    }
}

/**
 * Pill-shaped FAB with an icon and a text label. Its height is fixed to the small-FAB size and its
 * width grows with the text. The Box adds medium vertical padding, the same vertical padding the
 * close button gets in SQResultMapButtonsTop, so the two line up in that row.
 */
@Composable
internal fun SQResultMapTextFab(
    painter: Painter,
    contentDescription: String? = null,
    text: String,
    onClick: () -> Unit
) {
    Box(modifier = Modifier.padding(vertical = FinnTheme.dimensions.paddingMedium)) {
        FloatingActionButton(
            onClick = onClick,
            modifier = Modifier.height(FinnTheme.dimensions.btnFabSmall),
            backgroundColor = FinnTheme.warpColors.background.default,
            elevation = FloatingActionButtonDefaults.elevation(
                defaultElevation = FinnTheme.dimensions.elevationSmall
            )
        ) {
            Row(
                modifier = Modifier.padding(horizontal = FinnTheme.dimensions.paddingMedium),
                horizontalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingSmall),
                verticalAlignment = Alignment.Top
            ) {
                Icon(
                    painter = painter, contentDescription = contentDescription,
                    tint = FinnTheme.warpColors.icon.default
                )
                Text(
                    text = text,
                    color = FinnTheme.warpColors.text.default,
                    style = FinnTheme.typography.detailStrong
                )
            }
        }
    }
}

/**
 * Stacks the map-layers button above the location button, starting at the top. Only the location
 * button can show a selected tint, driven by isLocationSelected.
 */
@Composable
internal fun SQResultMapButtonsTopRight(
    isLocationSelected: Boolean,
    onMapTileClicked: () -> Unit,
    onMyLocationClicked: () -> Unit
) {
    Column(
        modifier = Modifier.wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SQResultMapFab(
            painter = painterResource(id = R.drawable.ic_map_layers),
            contentDescription = stringResource(id = R.string.accessibility_select_map_tile),
            isSelected = false,
            onClick = onMapTileClicked
        )

        // The small vertical padding on this second button also sets the gap below the map-layers
        // button.
        SQResultMapFab(
            modifier = Modifier.padding(vertical = FinnTheme.dimensions.paddingSmall),
            painter = painterResource(id = DnaR.drawable.ic_location_primary),
            contentDescription = stringResource(id = CharcoalR.string.charcoal_geo_use_current_position),
            isSelected = isLocationSelected,
            onClick = onMyLocationClicked
        )
    }
}

/**
 * With fillMaxWidth and SpaceBetween, the first child sits at the start edge and the last at the
 * end edge. The end padding is the medium-small value while the start uses medium, so the two
 * sides are not equal.
 */
@Composable
internal fun SQResultMapButtonRow(content: @Composable () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = FinnTheme.dimensions.paddingMedium,
                top = FinnTheme.dimensions.paddingMediumLarge,
                end = FinnTheme.dimensions.paddingMediumSmall,
                bottom = FinnTheme.dimensions.paddingMedium
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top, content = { content.invoke() }
    )
}

@Composable
internal fun SQResultMapButtonsTop(
    onExitMapClicked: () -> Unit,
    onFilterClicked: () -> Unit
) {
    // Close button at the start and labelled filter button at the end. The text FAB is given no
    // contentDescription, so its label text is what describes it.
    SQResultMapButtonRow {
        SQResultMapFab(
            modifier = Modifier.padding(vertical = FinnTheme.dimensions.paddingMedium),
            painter = painterResource(id = DnaR.drawable.ic_close),
            contentDescription = stringResource(id = DnaR.string.close),
            isSelected = false,
            onClick = onExitMapClicked
        )

        SQResultMapTextFab(
            painter = painterResource(id = DnaR.drawable.ic_filter),
            text = stringResource(id = R.string.search_filter),
            onClick = onFilterClicked
        )
    }
}

@Composable
internal fun SQResultMapButtonsBottom(
    onMapTileClicked: () -> Unit,
    onMyLocationClicked: () -> Unit
) {
    // Map-layers button at the start and a location button at the end. Unlike
    // SQResultMapButtonsTopRight, this one uses the navigation drawable and never shows the
    // selected tint.
    SQResultMapButtonRow {
        SQResultMapFab(
            modifier = Modifier.padding(vertical = FinnTheme.dimensions.paddingMedium),
            painter = painterResource(id = R.drawable.ic_map_layers),
            contentDescription = stringResource(id = R.string.accessibility_select_map_tile),
            isSelected = false,
            onClick = onMapTileClicked
        )

        SQResultMapFab(
            modifier = Modifier.padding(vertical = FinnTheme.dimensions.paddingMedium),
            painter = painterResource(id = R.drawable.ic_navigation),
            contentDescription = stringResource(id = CharcoalR.string.charcoal_geo_use_current_position),
            isSelected = false,
            onClick = onMyLocationClicked
        )
    }
}
