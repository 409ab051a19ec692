package com.oblera.nmp.foundation.shared.utils

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned

/**
 * Invokes [onVisibilityChanged] each time the component's visibility changes.
 * [onVisibilityChanged]'s 'visibility' parameter indicates if more than
 * [visibleThreshold] of the component's height is on the screen.
 *
 * Usage example:
 * ```
 * Box(
 *   modifier = Modifier.isVisiblePercentage(
 *       visibleThreshold = 0.9f,
 *       onVisibilityChanged = { visibility -> Log.i("Box", "$visibility") },
 *   ).fillMaxSize(),
 * )
 * ```
 *
 * @param visibleThreshold The share of the component's height that
 * must be on the screen for [onVisibilityChanged] `visibility` to be true.
 * @param onVisibilityChanged Called each time the component's visibility changes.
 */
fun Modifier.isVisiblePercentage(visibleThreshold: Float, onVisibilityChanged: (visibility: Boolean) -> Unit) =
    composed {
        // remember keeps the same MutableState across recompositions, so isVisible is read and
        // written through .value.
        val isVisible by remember { derivedStateOf { mutableStateOf(false) } }

        // Notifies the listener each time the visibility changes.
        LaunchedEffect(isVisible.value) { onVisibilityChanged(isVisible.value) }

        onGloballyPositioned { coordinates ->
            // A component without parent layout coordinates is not visible.
            when (coordinates.parentLayoutCoordinates != null) {
                false -> false
                true -> {
                    // Share of this component's height that is visible in the window.
                    val bounds = coordinates.boundsInWindow()
                    val height = coordinates.size.height
                    // A zero height counts as not visible and avoids a division by zero. For
                    // example, 90 of 100 px visible gives 0.9, which is not above a 0.9 threshold.
                    val percentageVisibility = if (height > 0) bounds.height / height else 0f
                    percentageVisibility > visibleThreshold
                }
            }.also {
                // This runs on every layout pass. The listener fires only on change because the
                // LaunchedEffect is keyed on the value, plus once at start with false.
                isVisible.value = it
            }
        }
    }
