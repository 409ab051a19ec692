/*
 * Reports a press gesture to an interaction source, so indications tied to that source show a
 * press while the finger is down.
 */
package no.fenrivex.nmpmessaging.inbox

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.ui.geometry.Offset

internal class ConversationItemPressHandler(private val interactionSource: MutableInteractionSource) {
    suspend fun PressGestureScope.handlePress(offset: Offset) {
        val press = PressInteraction.Press(offset)
        interactionSource.emit(press)
        // The result of tryAwaitRelease is ignored, so Release is emitted for both a lift and a
        // cancel, and the item never stays pressed.
        tryAwaitRelease()
        interactionSource.emit(PressInteraction.Release(press))
    }
}
