/*
 * Composable lambda that draws the standard dropdown trailing arrow, whose direction follows the
 * shared expanded state each time it recomposes.
 */
package no.fenrivex.mypage.contentcardpreview.ui

import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class EnumDropdownMenuTrailingIconContent(
    private val expanded: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ExposedDropdownMenuDefaults.TrailingIcon(
            expanded = enumDropdownMenuExpanded(expanded),
        )
    }
}
