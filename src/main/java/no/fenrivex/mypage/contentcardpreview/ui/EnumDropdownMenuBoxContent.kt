/*
 * Renders the body of an exposed dropdown menu for picking one value from a map of display names
 * to enum constants. The class is itself a composable lambda with ExposedDropdownMenuBoxScope as
 * receiver, so an instance can be passed as ExposedDropdownMenuBox content, and invoke draws a
 * read-only anchor field and the menu. The shared expanded state drives both the trailing icon and
 * the menu, and a dismissal or an item click writes back to it.
 */
package no.fenrivex.mypage.contentcardpreview.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.mypage.contentcardpreview.ContentCardEvent
import no.fenrivex.ui.components.compose.LabeledOutlinedTextField

class EnumDropdownMenuBoxContent(
    private val selectedValue: String,
    private val label: String,
    private val expanded: MutableState<Boolean>,
    private val entries: Map<String, Enum<*>>,
    private val onEvent: (ContentCardEvent) -> Unit,
) : @Composable ExposedDropdownMenuBoxScope.() -> Unit {
    @Composable
    override fun invoke(menuBoxScope: ExposedDropdownMenuBoxScope) {
        with(menuBoxScope) {
            // The field is read-only and its change handler does nothing, so the text shown only
            // changes when the caller builds this again with a new selectedValue.
            LabeledOutlinedTextField(
                value = selectedValue,
                textFieldModifier = Modifier
                    .menuAnchor()
                    .fillMaxWidth(),
                label = label,
                showLabel = false,
                isReadOnly = true,
                onValueChange = EnumDropdownMenuNoOpValueChange,
                trailingIcon = {
                    ExposedDropdownMenuDefaults.TrailingIcon(
                        expanded = enumDropdownMenuExpanded(expanded),
                    )
                },
            )
            ExposedDropdownMenu(
                expanded = enumDropdownMenuExpanded(expanded),
                onDismissRequest = remember {
                    { setEnumDropdownMenuExpanded(expanded, false) }
                },
                modifier = Modifier
                    .exposedDropdownSize(true)
                    .background(WarpTheme.colors.background.default),
            ) {
                // Items follow the map's iteration order, and since display names are keys, no
                // label repeats; onEnumDropdownMenuItemSelected handles a choice.
                entries.forEach { (displayName, enumValue) ->
                    DropdownMenuItem(
                        text = { WarpText(displayName) },
                        onClick = {
                            onEnumDropdownMenuItemSelected(enumValue, expanded, onEvent)
                        },
                    )
                }
            }
        }
    }
}
