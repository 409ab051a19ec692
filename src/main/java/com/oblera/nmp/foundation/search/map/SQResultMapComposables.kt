/*
 * Draws the floating controls for a search result map and a fading dialog for choosing the map
 * type. showTileOptionsDialog fills a view supplied by the caller with the selector dialog. It
 * keeps the pending choice local until confirm, then hides and empties the view once the exit fade
 * ends. SQResultMapFab and SQResultMapTextFab draw a round icon button and an icon-plus-text
 * button, and SQResultMapButtonRow spreads its children across the full width. The three
 * button-group composables combine these with fixed icons and strings and pass the click callbacks
 * straight through.
 */
package com.oblera.nmp.foundation.search.map

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.EaseIn
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.MutableTransitionState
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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.core.view.isVisible
import com.oblera.nmp.foundation.search.R
import no.fenrivex.map.MapType
import theme.FinnTheme

/**
 * Makes the view visible before setting content, so the dialog shows at once. Each call replaces
 * whatever content the view held. setMapType runs only on confirm, with the type the dialog passes
 * to onConfirm. Cancel only starts the dismissal.
 */
internal fun showTileOptionsDialog(
    selectedType: MapType,
    mapTileDialogView: ComposeView,
    mapTypes: List<MapType>,
    setMapType: (MapType) -> Unit
) {
    mapTileDialogView.isVisible = true
    mapTileDialogView.setContent {
        // Two pieces of state drive the dialog: isDialogVisible is the dismissal flag that confirm
        // and cancel set, and visibleState drives the animation. The transition state starts at
        // true with a target of true, so the dialog is already fully shown on open and the fade-in
        // does not play then. Only the exit fade runs.
        val isDialogVisible: MutableState<Boolean> = remember { mutableStateOf(true) }
        val visibleState = remember { MutableTransitionState(true) }
        // Assigning the target on every recomposition keeps the animation in step with the flag.
        // When confirm or cancel sets the flag to false, the target becomes false and the 200 ms
        // fade-out starts.
        visibleState.targetState = isDialogVisible.value
        AnimatedVisibility(
            visibleState = visibleState,
            enter = fadeIn(tween(200, easing = EaseIn)),
            exit = fadeOut(tween(200, easing = EaseOut))
        ) {
            FinnTheme {
                // Held inside the animated content and seeded from selectedType. Tapping a type
                // only updates this local value and redraws the dialog, and nothing reaches the
                // caller until confirm.
                val selectedMapType = remember { mutableStateOf(selectedType) }
                FinnMapTypeSelectorDialog(
                    mapTypes = mapTypes,
                    selectedMapType = selectedMapType.value,
                    onSelectMapType = {
                        selectedMapType.value = it
                    },
                    onConfirm = {
                        isDialogVisible.value = false
                        setMapType(it)
                    },
                    onCancel = {
                        isDialogVisible.value = false
                    }
                )
            }
        }

        // Keyed on the visibility flag and the animation's idle state, so it reruns when either
        // changes. On the first run the flag is true and nothing happens.
        LaunchedEffect(isDialogVisible.value, visibleState.isIdle) {
            // Once dismissed and the exit animation has finished, the content is cleared and the
            // view hidden. A later call then starts with fresh state rather than reusing the old dialog.
            if (!isDialogVisible.value && visibleState.isIdle) {
                mapTileDialogView.setContent {}
                mapTileDialogView.isVisible = false
            }
        }
    }
}

/**
 * The outer Box takes the caller's modifier, so padding passed in lands outside the shadow and the
 * circle. The circle's diameter always comes from btnFabSmall.
 */
@Composable
internal fun SQResultMapFab(
    modifier: Modifier = Modifier,
    painter: Painter,
    contentDescription: String? = null,
    isSelected: Boolean = false,
    onClick: () -> Unit
) {
    Box(modifier, contentAlignment = Alignment.TopStart) {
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
                .size(FinnTheme.dimensions.btnFabSmall),
        ) {
            // The tint is the only sign of selection. isSelected defaults to false, and the
            // location button in SQResultMapButtonsTopRight is the only shown caller that passes
            // it.
            val iconColor = if (isSelected) {
                FinnTheme.warpColors.icon.selected
            } else {
                FinnTheme.warpColors.icon.default
            }
            Icon(
                painter = painter,
                contentDescription = contentDescription,
                modifier = Modifier.align(Alignment.Center),
                tint = iconColor
            )
        }
    }
}

/**
 * Its height matches the round buttons through btnFabSmall, while its width grows with the icon,
 * the gap and the text. Unlike SQResultMapFab it takes no modifier, so its vertical padding is
 * fixed here.
 */
@Composable
internal fun SQResultMapTextFab(
    painter: Painter,
    contentDescription: String? = null,
    text: String,
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier.padding(vertical = FinnTheme.dimensions.paddingMedium),
        contentAlignment = Alignment.TopStart
    ) {
        // Only the resting elevation is set, so the pressed and hovered elevations keep the
        // library defaults.
        val fabElevation = FloatingActionButtonDefaults.elevation(
            defaultElevation = FinnTheme.dimensions.elevationSmall
        )
        FloatingActionButton(
            onClick = onClick,
            modifier = Modifier
                .height(FinnTheme.dimensions.btnFabSmall),
            backgroundColor = FinnTheme.warpColors.background.default,
            elevation = fabElevation
        ) {
            Row(
                modifier = Modifier.padding(horizontal = FinnTheme.dimensions.paddingMedium),
                horizontalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingSmall),
                verticalAlignment = Alignment.Top
            ) {
                Icon(
                    painter = painter,
                    contentDescription = contentDescription,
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
 * With SpaceBetween and two children, the first child sits at the start and the second at the end.
 * The end padding uses a different size from the start padding. Top alignment keeps buttons of
 * different heights level at their top edge.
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
        verticalAlignment = Alignment.Top
    ) {
        content()
    }
}

/**
 * Stacks the map-tile button above the location button. The location button's selected tint
 * follows isUserLocationInitialized, and its vertical padding spaces it from the tile button.
 */
@Composable
internal fun SQResultMapButtonsTopRight(
    isUserLocationInitialized: Boolean,
    onMapTileClicked: () -> Unit,
    onMyLocationClicked: () -> Unit
) {
    Column(
        modifier = Modifier.wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SQResultMapFab(
            painter = painterResource(id = R.drawable.foundation_ic_map_layers),
            contentDescription = stringResource(id = R.string.foundation_accessibility_select_map_tile),
            onClick = onMapTileClicked
        )
        SQResultMapFab(
            modifier = Modifier.padding(vertical = FinnTheme.dimensions.paddingSmall),
            painter = painterResource(id = no.fenrivex.dna.R.drawable.ic_location_primary),
            contentDescription = stringResource(id = no.fenrivex.charcoal.R.string.charcoal_geo_use_current_position),
            isSelected = isUserLocationInitialized,
            onClick = onMyLocationClicked
        )
    }
}

/**
 * The close button sits at the start of the row and the filter button at the end. The filter
 * button passes no contentDescription, so its icon has none and only the Text carries the label.
 */
@Composable
internal fun SQResultMapButtonsTop(onExitMapClicked: () -> Unit, onFilterClicked: () -> Unit) {
    SQResultMapButtonRow {
        SQResultMapFab(
            modifier = Modifier.padding(vertical = FinnTheme.dimensions.paddingMedium),
            painter = painterResource(id = no.fenrivex.dna.R.drawable.ic_close),
            contentDescription = stringResource(id = no.fenrivex.dna.R.string.close),
            onClick = onExitMapClicked
        )

        SQResultMapTextFab(
            painter = painterResource(id = no.fenrivex.dna.R.drawable.ic_filter),
            text = stringResource(id = R.string.foundation_search_filter),
            onClick = onFilterClicked
        )
    }
}

/**
 * The tile button sits at the start and the location button at the end. Unlike
 * SQResultMapButtonsTopRight, it uses a navigation icon for location and never marks that button
 * selected.
 */
@Composable
internal fun SQResultMapButtonsBottom(
    onMapTileClicked: () -> Unit,
    onMyLocationClicked: () -> Unit
) {
    SQResultMapButtonRow {
        SQResultMapFab(
            modifier = Modifier.padding(vertical = FinnTheme.dimensions.paddingMedium),
            painter = painterResource(id = R.drawable.foundation_ic_map_layers),
            contentDescription = stringResource(id = R.string.foundation_accessibility_select_map_tile),
            onClick = onMapTileClicked
        )
        SQResultMapFab(
            modifier = Modifier.padding(vertical = FinnTheme.dimensions.paddingMedium),
            painter = painterResource(id = R.drawable.foundation_ic_navigation),
            contentDescription = stringResource(id = no.fenrivex.charcoal.R.string.charcoal_geo_use_current_position),
            onClick = onMyLocationClicked
        )
    }
}
