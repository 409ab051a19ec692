/*
 * Draws the dropdown's arrow icon, reading the shared expanded state so it flips as the menu opens
 * or closes.
 */
package no.fenrivex.mypage.contentcardpreview.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ExposedDropdownMenuTrailingIcon(
    expanded: MutableState<Boolean>
) {
    ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded.value)
}
