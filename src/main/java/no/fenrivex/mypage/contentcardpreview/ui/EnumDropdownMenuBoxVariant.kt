/*
 * Renders the same read-only anchor field and exposed dropdown menu as the general enum dropdown,
 * but a click on an item sets the presentation. It is a composable lambda with
 * ExposedDropdownMenuBoxScope as receiver, so an instance can serve as ExposedDropdownMenuBox
 * content. The expanded state is read for the trailing icon and the menu, and it is cleared on
 * dismissal or after a choice.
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
import no.fenrivex.promotions.contentcard.models.Presentation
import no.fenrivex.ui.components.compose.LabeledOutlinedTextField

class EnumDropdownMenuBoxVariant(
    private val selectedValue: String,
    private val label: String,
    private val expanded: MutableState<Boolean>,
    private val entries: Map<String, Enum<*>>,
    private val onEvent: (ContentCardEvent) -> Unit,
) : @Composable ExposedDropdownMenuBoxScope.() -> Unit {
    @Composable
    override fun invoke(menuBoxScope: ExposedDropdownMenuBoxScope) {
        with(menuBoxScope) {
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
            // exposedDropdownSize(true) makes the menu as wide as the anchor field, and background
            // paints it in the theme's default background colour.
            ExposedDropdownMenu(
                expanded = enumDropdownMenuExpanded(expanded),
                onDismissRequest = remember {
                    { setEnumDropdownMenuExpanded(expanded, false) }
                },
                modifier = Modifier
                    .exposedDropdownSize(true)
                    .background(WarpTheme.colors.background.default),
            ) {
                // Each map entry becomes one item labelled with its key, in the map's iteration
                // order.
                entries.forEach { (displayName, enumValue) ->
                    DropdownMenuItem(
                        text = { WarpText(displayName) },
                        onClick = {
                            onEvent(
                                ContentCardEvent.UpdatePresentation(
                                    enumValue as Presentation,
                                ),
                            )
                            setEnumDropdownMenuExpanded(expanded, false)
                        },
                    )
                }
            }
        }
    }
}
