/*
 * Draws a read-only text field that anchors a Material 3 exposed dropdown, plus a menu listing
 * each map entry by its key. The shared expanded state drives both the trailing arrow and the
 * menu's visibility. Picking an item sends an UpdateContentAlignment event with that entry's value
 * and closes the menu, as does dismissing it.
 */
package no.fenrivex.mypage.contentcardpreview.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.mypage.contentcardpreview.ContentCardEvent
import no.fenrivex.promotions.contentcard.models.ContentAlignment
import no.fenrivex.ui.components.compose.LabeledOutlinedTextField

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ExposedDropdownMenuBoxScope.ExposedDropdownMenuBoxItems(
    selectedValue: String,
    label: String,
    expanded: MutableState<Boolean>,
    entries: Map<String, Enum<*>>,
    onEvent: (ContentCardEvent) -> Unit
) {
    // With readOnly and an empty onValueChange, the shown text changes only when the caller passes
    // a new selectedValue, and menuAnchor positions the menu against this field.
    LabeledOutlinedTextField(
        modifier = Modifier.menuAnchor().fillMaxWidth(),
        value = selectedValue,
        onValueChange = { },
        label = label,
        readOnly = true,
        trailingIcon = {
            ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded.value)
        }
    )

    // Each clicked entry's value is cast to ContentAlignment, so a map holding another enum throws
    // ClassCastException when that item is chosen, and exposedDropdownSize(true) sizes the menu to
    // the anchor's width.
    ExposedDropdownMenu(
        expanded = expanded.value,
        onDismissRequest = {
            expanded.value = false
        },
        modifier = Modifier
            .exposedDropdownSize(true)
            .background(color = WarpTheme.colors.background.default),
        content = {
            entries.forEach { entry ->
                DropdownMenuItem(text = { WarpText(text = entry.key) }, onClick = {
                    onEvent(
                        ContentCardEvent.UpdateContentAlignment(
                            alignment = entry.value as ContentAlignment
                        )
                    )
                    expanded.value = false
                })
            }
        }
    )
}
