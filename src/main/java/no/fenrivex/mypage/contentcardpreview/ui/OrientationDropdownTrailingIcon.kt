/*
 * Draws the standard dropdown trailing arrow as a composable lambda. Reading expanded.value during
 * composition makes the icon recompose and flip whenever the shared state changes.
 */
package no.fenrivex.mypage.contentcardpreview.ui

import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class OrientationDropdownTrailingIcon(
    private val expanded: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ExposedDropdownMenuDefaults.TrailingIcon(
            expanded = expanded.value,
        )
    }
}
