/*
 * Forwards a chosen background colour as an UpdateBackgroundColor event, then collapses the
 * dropdown.
 */
package no.fenrivex.mypage.contentcardpreview.ui

import androidx.compose.runtime.MutableState
import no.fenrivex.mypage.contentcardpreview.ContentCardEvent
import no.fenrivex.promotions.contentcard.models.BackgroundColor

internal fun BackgroundColorSelection(
    value: Enum<*>,
    expanded: MutableState<Boolean>,
    onEvent: (ContentCardEvent) -> Unit,
) {
    // The cast throws ClassCastException unless value is a BackgroundColor.
    onEvent(ContentCardEvent.UpdateBackgroundColor(value as BackgroundColor))
    expanded.value = false
}
