/*
 * Wraps the shared expanded state as a plain callback that collapses the dropdown menu when
 * invoked.
 */
package no.fenrivex.mypage.contentcardpreview.ui

import androidx.compose.runtime.MutableState

class EnumDropdownMenuDismissAction(
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        setEnumDropdownMenuExpanded(expanded, false)
    }
}
