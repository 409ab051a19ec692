/*
 * Provides radio inputs. WarpRadio places the button, its label and optional extra content in one
 * selectable row, and WarpRadioGroup stacks one WarpRadio for each string option. The group holds
 * no state of its own: a choice goes out through onOptionSelected and must come back in as
 * selectedOption before it is shown.
 */
package com.oblera.nmp.warp.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * A radio button with its [label] and any [content] beside it; tapping the row calls [onClick].
 */
@Composable
fun WarpRadio(
    modifier: Modifier = Modifier,
    label: String = "",
    selected: Boolean,
    onClick: () -> Unit,
    enabled: Boolean = true,
    content: (@Composable () -> Unit)? = null,
) {
    // The row handles the tap with the radio role, not the button, so the label and content are
    // part of the tap target and the row is read out as a single radio.
    Row(
        modifier = modifier.selectable(
            selected = selected,
            enabled = enabled,
            role = Role.RadioButton,
            onClick = onClick,
        ),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space05),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // onClick = null leaves the button for display only; giving it a handler would create a
        // second click target inside the row.
        RadioButton(
            selected = selected,
            onClick = null,
            enabled = enabled,
            colors = RadioButtonDefaults.colors(
                selectedColor = WarpTheme.colors.border.primary,
                unselectedColor = WarpTheme.colors.border.default,
                disabledSelectedColor = WarpTheme.colors.border.disabled,
                disabledUnselectedColor = WarpTheme.colors.border.disabled,
            ),
        )
        // An empty label, which is the default, draws no text, so a radio with only content beside
        // it has no gap left for a missing label.
        if (label.isNotEmpty()) {
            WarpText(
                text = label,
                color = if (enabled) WarpTheme.colors.text.default else WarpTheme.colors.text.disabled,
            )
        }
        content?.invoke()
    }
}

/**
 * A column of WarpRadios, one per option; [selectedOption] is the one marked.
 */
@Composable
fun WarpRadioGroup(
    modifier: Modifier = Modifier,
    optionsList: List<String>,
    selectedOption: String?,
    onOptionSelected: (String) -> Unit,
) {
    Column(modifier = modifier) {
        // Options are matched by equality. Duplicate strings would all show as selected together,
        // and a null selectedOption, or one not in the list, marks none.
        optionsList.forEach { option ->
            WarpRadio(
                label = option,
                selected = option == selectedOption,
                onClick = { onOptionSelected(option) },
            )
        }
    }
}
