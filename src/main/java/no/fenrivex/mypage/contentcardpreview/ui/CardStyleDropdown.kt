/*
 * Renders a read-only text field tied to a dropdown menu of card styles, as a composable lambda
 * run inside an exposed dropdown menu box scope. The shared expanded state drives both the
 * trailing icon and whether the menu shows, but this code only ever sets it to false, on dismiss
 * or after a pick. Picking an entry sends an UpdateCardStyle event with that entry's value. The
 * shown selectedValue changes only when the caller builds this again with new state.
 */
package no.fenrivex.mypage.contentcardpreview.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.mypage.contentcardpreview.ContentCardEvent
import no.fenrivex.promotions.contentcard.models.CardStyle
import no.fenrivex.ui.components.compose.LabeledOutlinedTextField

/**
 * Each entries key is the text shown for an item, and each value must be a CardStyle, because the
 * click handler casts it.
 */
internal class CardStyleDropdown(
    private val selectedValue: String,
    private val label: String,
    private val expanded: MutableState<Boolean>,
    private val entries: Map<String, Enum<*>>,
    private val onEvent: (ContentCardEvent) -> Unit,
) : @Composable (ExposedDropdownMenuBoxScope) -> Unit {
    @Composable
    override fun invoke(scope: ExposedDropdownMenuBoxScope) {
        // menuAnchor, exposedDropdownSize and ExposedDropdownMenu are only reachable through the
        // box scope, so they need this receiver.
        with(scope) {
            LabeledOutlinedTextField(
                modifier = Modifier
                    .menuAnchor()
                    .fillMaxWidth(),
                value = selectedValue,
                label = label,
                readOnly = true,
                onValueChange = {},
                trailingIcon = {
                    ExposedDropdownMenuDefaults.TrailingIcon(
                        expanded = expanded.value,
                    )
                },
            )
            // exposedDropdownSize(true) makes the menu as wide as the anchored text field.
            ExposedDropdownMenu(
                modifier = Modifier
                    .exposedDropdownSize(true)
                    .background(WarpTheme.colors.background.default),
                expanded = expanded.value,
                onDismissRequest = { expanded.value = false },
            ) {
                // Items appear in the map's iteration order.
                entries.forEach { (name: String, style: Enum<*>) ->
                    DropdownMenuItem(
                        text = {
                            WarpText(name)
                        },
                        onClick = {
                            onEvent(ContentCardEvent.UpdateCardStyle(style as CardStyle))
                            expanded.value = false
                        },
                    )
                }
            }
        }
    }
}
