package no.fenrivex.mypage.contentcardpreview.ui

import androidx.compose.runtime.MutableState

// Dismiss callback that collapses the dropdown
internal fun ExposedDropdownMenuDismiss(
    expanded: MutableState<Boolean>
): () -> Unit = {
    expanded.value = false
}
