/*
 * Wraps AnimatedVisibility so that content fades while it grows or shrinks. This happens along the
 * vertical axis by default, or the horizontal axis when vertical is false.
 */
package no.fenrivex.nmpmessaging.conversation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.animation.shrinkVertically
import androidx.compose.runtime.Composable

@Composable
fun AnimatedShow(
    visible: Boolean,
    vertical: Boolean = true,
    content: @Composable AnimatedVisibilityScope.() -> Unit
) {
    // Each branch pairs enter and exit on the same axis, so content collapses the same way it
    // expanded, with the default fade and size specs.
    if (vertical) {
        AnimatedVisibility(
            visible = visible,
            enter = fadeIn() + expandVertically(),
            exit = fadeOut() + shrinkVertically(),
            content = content
        )
    } else {
        AnimatedVisibility(
            visible = visible,
            enter = fadeIn() + expandHorizontally(),
            exit = fadeOut() + shrinkHorizontally(),
            content = content
        )
    }
}
