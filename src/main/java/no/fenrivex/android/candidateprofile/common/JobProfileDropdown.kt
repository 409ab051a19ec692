/*
 * Builds a dropdown from a disabled OutlinedTextField, a clickable overlay and a DropdownMenu,
 * with the open state held in remembered local state. The caller owns the selection and receives
 * each pick through onSelectItem.
 */
package no.fenrivex.android.candidateprofile.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import no.fenrivex.android.candidateprofile.R

/**
 * A read-only field that opens a list of items; picking one reports it and closes the list. The
 * field shows the selected item, or the placeholder as its label.
 */
@Composable
fun JobProfileDropdown(
    modifier: Modifier = Modifier,
    placeholder: String,
    selectedItem: String?,
    items: List<String>,
    onSelectItem: (String) -> Unit,
) {
    var expanded by remember { mutableStateOf(false) }
    Box(modifier = modifier) {
        // With enabled = false the field takes no focus or typing, and onValueChange is never
        // reached. Its value is the selected item, or empty when selectedItem is null.
        OutlinedTextField(
            modifier = Modifier.fillMaxWidth(),
            value = selectedItem.orEmpty(),
            onValueChange = {},
            readOnly = true,
            enabled = false,
            label = { Text(placeholder) },
            trailingIcon = {
                Icon(Icons.Filled.ArrowDropDown, contentDescription = stringResource(R.string.drop_down_icon_content_desc))
            }
        )
        // A disabled text field ignores clicks. This empty Box, sized to the parent by
        // matchParentSize, sits on top to catch taps and open the menu.
        Box(
            modifier = Modifier
                .matchParentSize()
                .clickable { expanded = true }
        )
        // Dismissing the menu, for example by tapping outside it, only closes it and reports no
        // pick.
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            items.forEach { item ->
                DropdownMenuItem(onClick = {
                    expanded = false
                    onSelectItem(item)
                }) {
                    Text(item)
                }
            }
        }
    }
}
