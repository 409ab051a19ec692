/*
 * Builds the dropdown body for household selection, emitting a full-width item per household
 * labelled with its toString text. A click hands the household to the selection callback, sets the
 * shared expanded flag to false so the menu closes, and drops focus from the field.
 */
package no.fenrivex.transactiontorget.common

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import com.oblera.nmp.warp.components.WarpText
import kotlinx.collections.immutable.PersistentList
import no.fenrivex.transactiontorget.makeoffer.api.Household

class HouseholdDropdownContent(
    private val availableHouseholds: PersistentList<Household>,
    private val onHouseholdSelected: (Household) -> Unit,
    private val focusManager: FocusManager,
    private val expanded: MutableState<Boolean>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // List order decides item order, and duplicates in the list produce duplicate items.
        for (household in availableHouseholds) {
            // The same ordering holds here: selection is reported first, then the menu closes and
            // focus clears.
            DropdownMenuItem(
                text = { WarpText(text = household.toString()) },
                onClick = {
                    onHouseholdSelected(household)
                    expanded.value = false
                    focusManager.clearFocus()
                },
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
