/*
 * Generic exposed dropdown: a read-only anchor field plus a menu with one item per map entry,
 * titled by its key. Which event a choice sends is left to toEvent, so one composable serves any
 * enum-valued setting. The expanded state is shared by the field's icon, the menu's visibility and
 * both ways of closing.
 */
package no.fenrivex.mypage.contentcardpreview.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.mypage.contentcardpreview.ContentCardEvent
import no.fenrivex.ui.components.compose.LabeledOutlinedTextField

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ExposedDropdownMenuBoxScope.ExposedDropdownMenuBoxSlot(
    selectedValue: String,
    label: String,
    expanded: MutableState<Boolean>,
    entries: Map<String, Enum<*>>,
    onEvent: (ContentCardEvent) -> Unit,
    toEvent: (Enum<*>) -> ContentCardEvent
) {
    // The field is display-only, and its text changes only through the selectedValue the caller
    // passes in.
    LabeledOutlinedTextField(
        modifier = Modifier.menuAnchor().fillMaxWidth(),
        value = selectedValue,
        onValueChange = {
        },
        label = label,
        readOnly = true,
        trailingIcon = {
            ExposedDropdownMenuTrailingIcon(expanded = expanded)
        }
    )

    // remember builds the dismiss callback once, so it keeps collapsing the expanded state
    // captured on first composition.
    ExposedDropdownMenu(
        expanded = expanded.value,
        onDismissRequest = remember { ExposedDropdownMenuDismiss(expanded) },
        modifier = Modifier
            .exposedDropdownSize(true)
            .background(color = WarpTheme.colors.background.default),
        content = {
            // One item per entry; selecting it emits the matching event and closes the menu
            entries.forEach { (title, value) ->
                DropdownMenuItem(text = { EnumItemTitle(title = title) }, onClick = {
                    onEvent(toEvent(value))
                    expanded.value = false
                })
            }
        }
    )
}
