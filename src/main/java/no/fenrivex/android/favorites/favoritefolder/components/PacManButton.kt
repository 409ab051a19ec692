/*
 * Places caller content in a 60dp-high row that slides the content in from below when `visible`
 * becomes true and back down when it becomes false.
 */
package no.fenrivex.android.favorites.favoritefolder.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideIn
import androidx.compose.animation.slideOut
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

@Composable
internal fun PacManButton(
    content: @Composable () -> Unit,
    visible: Boolean,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier.height(60.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Enter and exit both use a 300ms tween with an offset of 0,200 pixels. Content starts 200
        // pixels below its resting place and rises into it, and on exit it moves the same 200
        // pixels downward.
        AnimatedVisibility(
            visible = visible,
            enter = slideIn(tween(300, easing = LinearOutSlowInEasing)) { IntOffset(0, 200) },
            exit = slideOut(tween(300, easing = LinearOutSlowInEasing)) { IntOffset(0, 200) }
        ) {
            content()
        }
    }
}
