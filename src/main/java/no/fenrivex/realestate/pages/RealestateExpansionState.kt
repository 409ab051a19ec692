/*
 * Holds whether three collapsible sections of a real estate page are expanded, stored as Compose
 * state so composables reading them recompose on change. All three start collapsed, and each
 * toggle flips only its own flag.
 */
package no.fenrivex.realestate.pages

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

@Stable
class RealestateExpansionState {
    var isSoldAdExpanded by mutableStateOf(false)

    var isKeyInfoExpanded by mutableStateOf(false)

    var isPropertyInfoExpanded by mutableStateOf(false)

    fun toggleIsSoldAdExpanded() {
        isSoldAdExpanded = !isSoldAdExpanded
    }

    fun toggleIsKeyInfoExpanded() {
        isKeyInfoExpanded = !isKeyInfoExpanded
    }

    fun toggleIsPropertyInfoExpanded() {
        isPropertyInfoExpanded = !isPropertyInfoExpanded
    }
}
