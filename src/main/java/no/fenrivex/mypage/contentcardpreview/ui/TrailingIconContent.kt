/*
 * Draws the standard exposed-dropdown arrow. It reads the shared expanded flag during composition,
 * so writing that flag recomposes it and flips the arrow as the menu opens or closes.
 */
package no.fenrivex.mypage.contentcardpreview.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class TrailingIconContent(
    private val expanded: MutableState<Boolean>
) {
    @Composable
    @OptIn(ExperimentalMaterial3Api::class)
    operator fun invoke() {
        ExposedDropdownMenuDefaults.TrailingIcon(expanded.value)
    }
}
