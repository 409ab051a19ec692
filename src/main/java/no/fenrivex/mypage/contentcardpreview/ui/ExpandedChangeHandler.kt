/*
 * Wraps the shared expanded flag as a (Boolean) -> Unit callback that stores each value it
 * receives.
 */
package no.fenrivex.mypage.contentcardpreview.ui

import androidx.compose.runtime.MutableState

class ExpandedChangeHandler(
    private val expanded: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        expanded.value = value
    }
}
