/*
 * Renders a read-only-looking select field whose text is the caller's selected label and whose
 * dropdown lists the children of the given node. Selection state is not kept here: a tapped child
 * is only reported through the callback, and the field changes once the caller passes that node
 * back as the selected item. The only local state is whether the menu is open. That flag is reset
 * when the node changes, toggled by a transparent overlay over the field, and cleared when the
 * menu is dismissed or an item is picked.
 */
package no.fenrivex.adinput.ad.editor.widget.select.managed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.ArrowDropUp
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource

import no.fenrivex.adinput.R
import no.fenrivex.adinput.ad.model.ManagedValueNode
import no.fenrivex.dna.R as DnaR
import no.fenrivex.ui.components.compose.LabeledOutlinedTextField
import no.fenrivex.ui.components.compose.StyledDropdownMenuItem

import theme.FinnTheme

/**
 * Dropdown input for the ad editor. Shows the label of the optional [selectedItem] as display value and
 * lists the children of [node]. To update the [selectedItem] simply pass a new value into the composable.
 */
@Composable
fun ManagedSelectDropdown(
    selectedItem: ManagedValueNode? = null,
    node: ManagedValueNode,
    onNodeChanged: ((ManagedValueNode) -> Unit)? = null,
) {
    // Survives recomposition but not leaving the composition, so a re-entered dropdown always
    // starts collapsed.
    var expanded by remember { mutableStateOf(false) }
    // The same requester is attached to both the text field and the overlay, and the overlay's
    // click requests focus through it.
    val requester = remember { FocusRequester() }
    // Held in remember so the overlay keeps one interaction source across recompositions.
    val source = remember { MutableInteractionSource() }

    // Collapse the menu whenever a new node is shown
    LaunchedEffect(key1 = node) {
        // Runs on first composition, where the flag is already false, and again whenever node is
        // no longer equal to the previous key. A menu opened for one level therefore never stays
        // open over another level's children.
        expanded = false
    }
    Box {
        // onValueChange ignores its input, and value is always recomputed from selectedItem.
        // Typing therefore never changes the shown text, which is empty while selectedItem is
        // null.
        LabeledOutlinedTextField(
            modifier = Modifier
                .focusRequester(requester),
            value = selectedItem?.label.orEmpty(),
            label = node.levelTitle,
            isError = false,
            enabled = true,
            readOnly = false,
            colors = adEditorColors(),
            onValueChange = {},
            trailingIcon = {
                val arrow = if (expanded) {
                    // Pairs the icon with its accessibility description, so the announced
                    // direction always matches the drawn arrow.
                    Icons.Filled.ArrowDropUp to stringResource(id = R.string.ad_editor_accessibility_arrow_up)
                } else {
                    Icons.Filled.ArrowDropDown to stringResource(id = R.string.ad_editor_accessibility_arrow_down)
                }
                Icon(arrow.first, arrow.second)
            },
        )
        // Overlay that opens the menu on click while it is collapsed
        if (!expanded) {
            // matchParentSize stretches this box over the whole text field, so a tap opens the
            // menu instead of reaching the field. With indication set to null, the tap shows no
            // ripple. The box is removed while the menu is open, so closing then goes through
            // onDismissRequest or an item click.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .focusRequester(requester)
                    .clickable(
                        interactionSource = source,
                        indication = null,
                        onClick = {
                            expanded = !expanded
                            requester.requestFocus()
                        }
                    )
            )
        }
        // The background is set on the menu itself, so the items sit on the primary background
        // colour.
        DropdownMenu(expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier
                .background(color = colorResource(DnaR.color.bg_primary))) {

            // A null or empty children list produces no items, and an opened menu then shows
            // nothing to pick. On an item click the flag is true, so the toggle closes the menu
            // before the value is reported.
            node.children?.forEach { value ->
                StyledDropdownMenuItem(
                    text = { Text(text = value.label, style = FinnTheme.typography.body) },
                    onClick = {
                        expanded = !expanded
                        onNodeChanged?.invoke(value)
                    },
                )
            }
        }
    }
}

/**
 * Every text colour maps to the same primary colour, so the text looks the same in every field
 * state. Only the leading and trailing icons switch to the critical colour on error.
 */
@Composable
private fun adEditorColors(): TextFieldColors {
    return OutlinedTextFieldDefaults.colors(
        focusedTextColor = colorResource(DnaR.color.text_primary),
        disabledTextColor = colorResource(DnaR.color.text_primary),
        unfocusedTextColor = colorResource(DnaR.color.text_primary),
        errorTextColor = colorResource(DnaR.color.text_primary),
        cursorColor = colorResource(DnaR.color.text_input_layout_focused),
        focusedBorderColor = colorResource(DnaR.color.text_input_layout_focused),
        unfocusedBorderColor = colorResource(DnaR.color.text_input_layout_disabled),
        focusedLeadingIconColor = colorResource(DnaR.color.text_input_layout_focused),
        unfocusedLeadingIconColor = colorResource(DnaR.color.text_input_layout_label_focused),
        errorLeadingIconColor = colorResource(DnaR.color.text_critical),
        focusedTrailingIconColor = colorResource(DnaR.color.text_input_layout_focused),
        unfocusedTrailingIconColor = colorResource(DnaR.color.text_input_layout_label_focused),
        errorTrailingIconColor = colorResource(DnaR.color.text_critical),
        focusedLabelColor = colorResource(DnaR.color.text_input_layout_focused),
        unfocusedLabelColor = colorResource(DnaR.color.text_input_layout_label_focused),
        errorLabelColor = colorResource(DnaR.color.text_input_layout_label_focused),
        focusedPlaceholderColor = colorResource(DnaR.color.text_disabled),
        unfocusedPlaceholderColor = colorResource(DnaR.color.text_disabled),
        disabledPlaceholderColor = colorResource(DnaR.color.text_disabled),
        errorPlaceholderColor = colorResource(DnaR.color.text_disabled),
    )
}
