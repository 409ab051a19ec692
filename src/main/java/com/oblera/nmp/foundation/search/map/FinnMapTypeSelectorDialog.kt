/*
 * Shows an alert dialog that lists map types as rows, each with a radio button, so the user can
 * pick one and confirm it. The dialog keeps no selection state of its own. Tapping a row or its
 * radio button only reports that map type through onSelectMapType, and the caller must pass it
 * back as selectedMapType for the checked button to move. Confirm hands the current
 * selectedMapType to onConfirm, while the cancel button and an outside dismissal both go to
 * onCancel.
 */
package com.oblera.nmp.foundation.search.map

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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.foundation.search.R
import no.fenrivex.map.MapType
import no.fenrivex.ui.components.compose.FinnAlertDialog
import theme.FinnTheme

@Composable
fun FinnMapTypeSelectorDialog(
    mapTypes: List<MapType>,
    selectedMapType: MapType,
    onSelectMapType: (MapType) -> Unit,
    onConfirm: (MapType) -> Unit,
    onCancel: () -> Unit
) {
    // The confirm lambda captures selectedMapType from the latest composition, so it confirms
    // whatever row is shown as checked at that moment.
    FinnAlertDialog(
        title = stringResource(R.string.foundation_map_tile_options_title),
        confirmText = stringResource(R.string.foundation_map_tile_options_positive),
        cancelText = stringResource(no.fenrivex.dna.R.string.cancel),
        onConfirm = { onConfirm(selectedMapType) },
        onCancel = onCancel,
        onDismissRequest = onCancel,
        body = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Rows appear in list order inside a vertically scrolling column, so long lists
                // stay reachable; an empty mapTypes still shows the title and both buttons with an
                // empty body.
                mapTypes.forEach { mapType ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onSelectMapType(mapType) },
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The label is resolved through getLabel with the composition's current
                        // Context, so it follows that context's resources.
                        Text(
                            text = mapType.getLabel(LocalContext.current),
                            style = FinnTheme.typography.body,
                            color = FinnTheme.warpColors.text.default
                        )
                        // A button is checked only when its map type equals selectedMapType by ==.
                        // If selectedMapType is not in the list, no button is checked, and equal
                        // duplicates would all be checked.
                        RadioButton(
                            selected = mapType == selectedMapType,
                            onClick = { onSelectMapType(mapType) },
                            colors = RadioButtonDefaults.colors(
                                selectedColor = FinnTheme.warpColors.background.primary,
                                unselectedColor = FinnTheme.warpColors.background.disabled
                            )
                        )
                    }
                }
            }
        }
    )
}
