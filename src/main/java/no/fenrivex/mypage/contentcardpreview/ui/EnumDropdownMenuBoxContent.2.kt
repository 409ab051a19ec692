/*
 * Renders a card-location picker as an exposed dropdown: a read-only labeled field anchors a menu
 * that lists each map entry by its key. One shared expanded flag drives both the trailing icon and
 * the menu's visibility. Dismissing the menu or choosing an item sets the flag to false. Choosing
 * an item also sends an UpdateCardLocation event. The scope passed to invoke supplies the anchor
 * and sizing modifiers, so it must come from an ExposedDropdownMenuBox.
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

import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.mypage.contentcardpreview.ContentCardEvent
import no.fenrivex.promotions.contentcard.models.CardLocation
import no.fenrivex.ui.components.compose.LabeledOutlinedTextField

class EnumDropdownMenuBoxCardLocation(
    private val selectedValue: String,
    private val label: String,
    private val expanded: MutableState<Boolean>,
    private val entries: Map<String, Enum<*>>,
    private val onEvent: (ContentCardEvent) -> Unit
) {
    @Composable
    @OptIn(ExperimentalMaterial3Api::class)
    operator fun invoke(scope: ExposedDropdownMenuBoxScope) {
        LabeledOutlinedTextField(
            value = selectedValue,
            onValueChange = NoOpStringHandler,
            label = label,
            readOnly = true,
            trailingIcon = { TrailingIconContent(expanded)() },
            modifier = with(scope) {
                Modifier
                    .menuAnchor()
                    .fillMaxWidth()
            }
        )

        val isExpanded = expanded.value

        scope.ExposedDropdownMenu(
            expanded = isExpanded,
            onDismissRequest = remember {
                { expanded.value = false }
            },
            modifier = with(scope) { Modifier.exposedDropdownSize(true) }
                .background(color = WarpTheme.colors.background.default)
        ) {
            // Each value must be a CardLocation. Any other enum makes the cast throw when its item
            // is clicked, before the menu closes.
            entries.forEach { (text, value) ->
                DropdownMenuItem(
                    text = { WarpText(text = text) },
                    onClick = {
                        onEvent(ContentCardEvent.UpdateCardLocation(value as CardLocation))
                        expanded.value = false
                    }
                )
            }
        }
    }
}
