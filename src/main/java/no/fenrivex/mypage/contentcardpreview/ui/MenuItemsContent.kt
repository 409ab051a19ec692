/*
 * Emits one dropdown item per map entry, labelled by the entry's key and in the map's iteration
 * order. Clicking an item passes its enum value to onValueSelected, then closes the menu by
 * clearing the shared expanded flag. Because map keys are unique, no two items share a label.
 */
package no.fenrivex.mypage.contentcardpreview.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.oblera.nmp.warp.components.WarpText

class MenuItemsContent(
    private val entries: Map<String, Enum<*>>,
    private val onValueSelected: (Enum<*>) -> Unit,
    private val expanded: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        entries.forEach { (text, value) ->
            DropdownMenuItem(
                text = { WarpText(text = text) },
                onClick = {
                    onValueSelected(value)
                    expanded.value = false
                }
            )
        }
    }
}
