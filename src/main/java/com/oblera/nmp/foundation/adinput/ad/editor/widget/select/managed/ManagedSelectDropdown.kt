/*
 * Renders a managed-value select in Compose as a read-only outlined text field that shows the
 * selected node's label, with a dropdown menu listing the given node's children. Open or closed
 * state lives in one remembered flag. A transparent overlay sets it, dismissing the menu or
 * clicking an entry clears it, and passing a different node resets it. Choices are reported
 * through onNodeChanged: either a child node, or the given node itself for the "not selected"
 * entry. Entries whose ids appear in predictedValues get a sparkles icon, as does the label when
 * the selected id is among them; adEditorColors supplies the field's theme colours.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.select.managed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.admodel.model.ManagedValueNode
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.ui.components.compose.ErrorText
import no.fenrivex.ui.components.compose.LabeledOutlinedTextField
import no.fenrivex.ui.components.compose.StyledDropdownMenuItem
import theme.FinnTheme

// Small sparkles icon, tagged for UI tests
internal val sparklesIcon: @Composable () -> Unit = {
    WarpIcon(
        modifier = Modifier.testTag("Sparkles"),
        icon = WarpIconResources.sparkles,
        size = WarpTheme.dimensions.icon.small,
    )
}

// Placeholder text shown when nothing is selected
internal val notSelectedText: @Composable () -> Unit = {
    Text(
        text = stringResource(no.fenrivex.dna.R.string.string_not_selected),
        color = FinnTheme.warpColors.text.subtle,
        style = FinnTheme.typography.body,
    )
}

/**
 * Same icon as sparklesIcon, used as the trailing icon of menu rows rather than beside the field
 * label.
 */
internal val sparklesItemIcon: @Composable () -> Unit = {
    WarpIcon(
        modifier = Modifier.testTag("Sparkles"),
        icon = WarpIconResources.sparkles,
        size = WarpTheme.dimensions.icon.small,
    )
}

@Composable
fun ManagedSelectDropdown(
    selectedNode: ManagedValueNode? = null,
    node: ManagedValueNode,
    onNodeChanged: ((ManagedValueNode) -> Unit)? = null,
    violationMessage: String? = null,
    predictedValues: List<String>? = null,
) {
    // Kept across recompositions but reset by the effect below, so a newly passed node never
    // starts with the menu open.
    var expanded by remember { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    val interactionSource = remember { MutableInteractionSource() }

    // Runs again whenever a different node is passed, closing a menu left open for the previous
    // one.
    LaunchedEffect(node) {
        expanded = false
    }

    var trailingIcon: (@Composable () -> Unit)? = null
    // isNullOrEmpty smart-casts predictedValues to non-null. With no selection the id is null,
    // contains returns false, and no icon is shown.
    if(!predictedValues.isNullOrEmpty() && predictedValues.contains(selectedNode?.id)) {
        trailingIcon = sparklesIcon
    }

    Box {
        // onValueChange ignores input, so the shown text changes only when the caller passes a new
        // selectedNode.
        LabeledOutlinedTextField(
            modifier = Modifier
                .focusRequester(focusRequester)
                .fillMaxWidth(),
            value = selectedNode?.label ?: "",
            singleLine = false,
            isError = violationMessage.isNotNullOrEmpty(),
            label = node.levelTitle,
            colors = adEditorColors(),
            labelIcon = trailingIcon,
            trailingIcon = {
                val (icon, description) = if (expanded) {
                    Icons.Filled.ArrowDropUp to stringResource(R.string.ad_editor_accessibility_arrow_up)
                } else {
                    Icons.Filled.ArrowDropDown to stringResource(R.string.ad_editor_accessibility_arrow_down)
                }
                Icon(
                    imageVector = icon,
                    contentDescription = description,
                )
            },
            supportingText = { violationMessage?.let { ErrorText(it) } },
            onValueChange = {  },
        )
        // Catches taps on the field while the menu is closed
        if (!expanded) {
            // Spans the field through matchParentSize and is clickable with no indication, so a
            // tap opens the menu without a ripple. It exists only while the menu is closed, so the
            // toggle here always sets expanded to true. Focus is requested through the requester
            // that is also attached to the text field.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .focusRequester(focusRequester)
                    .clickable(interactionSource, null) {
                        expanded = !expanded
                        focusRequester.requestFocus()
                    }
            )
        }

        DropdownMenu(
            modifier = Modifier.background(FinnTheme.warpColors.background.default),
            onDismissRequest = { expanded = false },
            expanded = expanded,
        ) {
            // This entry reports the given node itself rather than a child, and it also clears
            // focus, which picking a child does not.
            if (node.showNotSelectedPlaceholder) {
                StyledDropdownMenuItem(
                    modifier = Modifier.background(FinnTheme.warpColors.background.subtle),
                    text = notSelectedText,
                    onClick = {
                        expanded = false
                        focusManager.clearFocus()
                        onNodeChanged?.invoke(node)
                    },
                )
            }

            // A null children list leaves only the placeholder entry, or an empty menu when the
            // placeholder is hidden.
            node.children?.forEach {

                // Shadows the field-level trailingIcon and marks each child whose id is among
                // predictedValues.
                var trailingIcon: (@Composable () -> Unit)? = null
                    if (!predictedValues.isNullOrEmpty() && predictedValues.contains(it.id)) {
                        trailingIcon = sparklesItemIcon
                    }

                // Entries can be clicked only while the menu is open, so the toggle in onClick
                // closes it before the choice is reported.
                StyledDropdownMenuItem(
                    text = {
                        Text(
                            text = it.label,
                            style = FinnTheme.typography.body
                        )
                    },
                    onClick = {
                        expanded = !expanded
                        onNodeChanged?.invoke(it)
                    },
                    trailingIcon = trailingIcon
                )
            }
        }
    }
}

/**
 * Maps the outlined field's colour slots to theme colours. Focused states use the link colour,
 * error states the negative colour, the unfocused border the disabled border colour, and
 * placeholders one colour in every state.
 */
@Composable
fun adEditorColors(): TextFieldColors = OutlinedTextFieldDefaults.colors(
    focusedTextColor = FinnTheme.warpColors.text.default,
    unfocusedTextColor = FinnTheme.warpColors.text.default,
    disabledTextColor = FinnTheme.warpColors.text.disabled,
    errorTextColor = FinnTheme.warpColors.text.negative,

    cursorColor = FinnTheme.warpColors.text.link,
    errorCursorColor = FinnTheme.warpColors.text.negative,

    focusedBorderColor = FinnTheme.warpColors.text.link,
    unfocusedBorderColor = FinnTheme.warpColors.border.disabled,
    focusedTrailingIconColor = FinnTheme.warpColors.text.link,
    unfocusedTrailingIconColor = FinnTheme.warpColors.text.subtle,
    errorTrailingIconColor = FinnTheme.warpColors.text.negative,
    errorBorderColor = FinnTheme.warpColors.text.negative,

    focusedLabelColor = FinnTheme.warpColors.text.link,
    unfocusedLabelColor = FinnTheme.warpColors.text.subtle,
    errorLabelColor = FinnTheme.warpColors.text.negative,

    focusedLeadingIconColor = FinnTheme.warpColors.text.link,
    unfocusedLeadingIconColor = FinnTheme.warpColors.text.subtle,
    errorLeadingIconColor = FinnTheme.warpColors.text.negative,

    disabledPlaceholderColor = FinnTheme.warpColors.text.placeholder,
    errorPlaceholderColor = FinnTheme.warpColors.text.placeholder,
    focusedPlaceholderColor = FinnTheme.warpColors.text.placeholder,
    unfocusedPlaceholderColor = FinnTheme.warpColors.text.placeholder,
)
