package no.fenrivex.bap.composables.shipit.stickybutton

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import no.fenrivex.bap.model.StickyCtaButton

/**
 * For the page's own buttons: once they have scrolled above the window the sticky buttons show,
 * sliding in, and once they are back in view the sticky buttons go.
 */
fun Modifier.stickyButtonVisibilityModifier(
    stickyCtaButton: StickyCtaButton,
    onEnableStickyButton: (enabled: Boolean, animate: Boolean) -> Unit,
): Modifier = onGloballyPositioned { coordinates ->
    val scrolledAway = coordinates.boundsInWindow().bottom <= 0f
    val active = stickyCtaButton is StickyCtaButton.Active
    if (scrolledAway != active) {
        onEnableStickyButton(scrolledAway, true)
    }
}

/**
 * For the end of the page: while it is in view, the sticky buttons that are showing stop
 * animating.
 */
fun Modifier.stickyButtonAnimationModifier(
    stickyCtaButton: StickyCtaButton,
    onStickyButtonVisibilityChanged: (enabled: Boolean, animate: Boolean) -> Unit,
): Modifier = onGloballyPositioned { coordinates ->
    val inView = coordinates.boundsInWindow().height > 0f
    if (inView && stickyCtaButton is StickyCtaButton.Active && stickyCtaButton.animate) {
        onStickyButtonVisibilityChanged(true, false)
    }
}
