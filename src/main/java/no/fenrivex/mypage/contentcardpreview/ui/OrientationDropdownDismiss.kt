/*
 * Closes the orientation dropdown by setting the shared expanded state to false, for use as a
 * dismiss callback.
 */
package no.fenrivex.mypage.contentcardpreview.ui

import androidx.compose.runtime.MutableState

internal class OrientationDropdownDismiss(
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        expanded.value = false
    }
}
