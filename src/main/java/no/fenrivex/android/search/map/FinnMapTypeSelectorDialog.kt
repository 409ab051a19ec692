/*
 * Shows a confirm/cancel dialog where the user picks one map type from a given list, with one
 * radio row per entry. The choice is held locally. It reaches the caller only through onConfirm,
 * when the confirm button is pressed. Cancelling or dismissing calls onCancel and drops the
 * choice. A preview renders the dialog with every MapType value.
 */
package no.fenrivex.android.search.map

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import no.fenrivex.android.search.R
import no.fenrivex.map.MapType
import no.fenrivex.ui.components.compose.FinnAlertDialog
import theme.FinnTheme

/**
 * mapTypes sets the row order. If initialSelectedItem is not in mapTypes, no radio button starts
 * checked until a row is tapped, because selection is decided by equality with the held value.
 */
@Composable
fun FinnMapTypeSelectorDialog(
    mapTypes: List<MapType>,
    initialSelectedItem: MapType,
    onConfirm: (selectedMapType: MapType) -> Unit,
    onCancel: () -> Unit
) {
    // Remembered without a key, so initialSelectedItem is read only on first composition. A
    // different value passed while the dialog stays in composition does not reset the choice.
    val selectedMapType = remember { mutableStateOf(initialSelectedItem) }

    // The dismiss request is wired to the same onCancel as the cancel button, so both paths leave
    // the caller's selection unchanged.
    FinnAlertDialog(
        onDismissRequest = onCancel,
        confirmText = stringResource(id = R.string.map_tile_options_positive),
        onConfirm = {
            onConfirm(selectedMapType.value)
        },
        cancelText = stringResource(id = no.fenrivex.dna.R.string.cancel),
        onCancel = onCancel,
        title = stringResource(id = R.string.map_tile_options_title),
        body = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .verticalScroll(state = rememberScrollState()),
                content = {
                    mapTypes.forEach {
                        // Each row is clickable across its full width as well as through its radio
                        // button. Both write the same state, so tapping the label also selects the
                        // entry.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    selectedMapType.value = it
                                },
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically,
                            content = {
                                Text(
                                    text = it.getLabel(LocalContext.current),
                                    style = FinnTheme.typography.body,
                                    color = FinnTheme.warpColors.text.default
                                )
                                RadioButton(
                                    selected = it == selectedMapType.value,
                                    onClick = {
                                        selectedMapType.value = it
                                    },
                                    colors = RadioButtonDefaults.colors(
                                        selectedColor = FinnTheme.warpColors.background.primary,
                                        unselectedColor = FinnTheme.warpColors.background.disabled
                                    )
                                )
                            }
                        )
                    }
                },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            )
        }
    )
}

@Preview
@Composable
private fun PreviewFinnMapTypeSelectorDialog() {
    // Uses every MapType value and preselects the first, so the preview needs at least one enum
    // constant.
    val options = MapType.values().toList()
    // Wrapped in FinnTheme because the rows read typography and colours from it.
    FinnTheme {
        FinnMapTypeSelectorDialog(
            mapTypes = options,
            initialSelectedItem = options[0],
            onConfirm = { },
            onCancel = { }
        )
    }
}
