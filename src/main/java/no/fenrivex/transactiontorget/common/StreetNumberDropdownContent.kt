/*
 * Produces dropdown entries for street numbers, one full-width item each, labelled with toString
 * text. Choosing an entry forwards the street number to the callback, then writes false into the
 * shared expanded state to close the menu and clears focus.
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
import no.fenrivex.transactiontorget.makeoffer.api.StreetNumber

class StreetNumberDropdownContent(
    private val streetNumbers: SnapshotStateList<StreetNumber>,
    private val onStreetNumberDropDownValueSelected: (StreetNumber) -> Unit,
    private val focusManager: FocusManager,
    private val expanded: MutableState<Boolean>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // Because the source is a SnapshotStateList read in composition, changing its contents
        // recomposes this menu with the new numbers.
        for (streetNumber in streetNumbers) {
            // The callback runs before the menu closes and focus clears; an empty list shows no
            // entries.
            DropdownMenuItem(
                text = { WarpText(text = streetNumber.toString()) },
                onClick = {
                    onStreetNumberDropDownValueSelected(streetNumber)
                    expanded.value = false
                    focusManager.clearFocus()
                },
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
