/*
 * Fills a dropdown column with one full-width item per street, labelled by the street's toString
 * text. Selecting an item passes that street to the callback, flips the shared expanded state to
 * false to close the menu, and clears focus.
 */
package no.fenrivex.transactiontorget.common

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import com.oblera.nmp.warp.components.WarpText
import no.fenrivex.transactiontorget.makeoffer.api.Street

class StreetNameDropdownContent(
    private val streets: SnapshotStateList<Street>,
    private val onStreetNameDropDownValueSelected: (Street) -> Unit,
    private val focusManager: FocusManager,
    private val expanded: MutableState<Boolean>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // Reading a SnapshotStateList during composition means additions or removals to the list
        // trigger recomposition, so the menu reflects the latest streets.
        for (street in streets) {
            // An empty list leaves the menu with no items to choose.
            DropdownMenuItem(
                text = { WarpText(text = street.toString()) },
                onClick = {
                    onStreetNameDropDownValueSelected(street)
                    expanded.value = false
                    focusManager.clearFocus()
                },
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
