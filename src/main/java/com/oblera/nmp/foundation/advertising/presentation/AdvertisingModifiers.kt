/*
 * Reports, through callbacks, how much of a composable is on screen, where it sits within an
 * enclosing ancestor, and that ancestor's height. Each layout pass in onGloballyPositioned writes
 * remembered state, and effects turn changes of that state into callbacks. The visible fraction is
 * passed on directly, while the ancestor height is passed on only after updateParentHeight has
 * seen it hold for 200 ms. The job that updateParentHeight returns is kept in debounceJob so the
 * next pass can cancel it.
 */
package com.oblera.nmp.foundation.advertising.presentation

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

fun Modifier.isUserVisiblePercentage(
    shouldCalculateTopYAndParentHeight: Boolean,
    onVisibilityChanged: (Float) -> Unit = {},
    onTopYChanged: (Float) -> Unit,
    onParentHeightChanged: (Int) -> Unit
): Modifier {
    return composed {
        val coroutineScope = rememberCoroutineScope()
        val debounceJob = remember { mutableStateOf<Job?>(null) }
        val visibilityPercentage = remember { mutableFloatStateOf(0f) }
        val parentHeight = remember { mutableStateOf<Int?>(null) }
        val pendingParentHeight = remember { mutableStateOf<Int?>(null) }

        // Monitor visibility changes and invoke callback
        LaunchedEffect(Unit) {
            // Only distinct values reach onVisibilityChanged, so repeated layout passes with the
            // same fraction stay silent; drop(1) skips the value held when collection starts.
            snapshotFlow { visibilityPercentage.floatValue }
                .distinctUntilChanged()
                .drop(1) // Skip initial value when first compose
                .collect { percentage ->
                    onVisibilityChanged(percentage)
                }
        }

        // Monitor parent height changes with debounce (200ms stable required)
        LaunchedEffect(parentHeight.value) {
            // Restarts on each new parentHeight, which stays null until a first positive height is
            // seen.
            parentHeight.value?.let { onParentHeightChanged(it) }
        }

        onGloballyPositioned { layoutCoordinates ->

            var visibleHeight: Float = 0f
            if (shouldCalculateTopYAndParentHeight) {
                val parentCoordinates = layoutCoordinates.parentLayoutCoordinates
                val viewTop = layoutCoordinates.positionInParent().y
                var adUnit: LayoutCoordinates? = parentCoordinates
                var topY: Float = viewTop

                // Adds each ancestor's offset until one sits at y = 0 in its parent or has no
                // parent with a size; that ancestor becomes adUnit, whose size feeds the height
                // debounce. Example: viewTop 10, parent offset 40, grandparent offset 0 gives topY
                // = 50.
                while (adUnit?.parentLayoutCoordinates?.size != null && adUnit.positionInParent().y != 0f) {
                    topY += adUnit.positionInParent().y

                    adUnit = adUnit.parentLayoutCoordinates
                }

                onTopYChanged.invoke(topY)
                debounceJob.value =
                    updateParentHeight(
                        adUnit?.size,
                        parentHeight.value,
                        pendingParentHeight.value,
                        coroutineScope,
                        debounceJob.value,
                        { pendingParentHeight.value = it },
                        { parentHeight.value = it }
                    )
            }

            if (layoutCoordinates.parentLayoutCoordinates != null) {
                val windowBounds = layoutCoordinates.boundsInWindow()
                val adHeight = layoutCoordinates.size.height

                if (adHeight > 0) {
                    // This is a fraction, not a percent: boundsInWindow is clipped to the window,
                    // so 150 px showing of a 300 px item gives 0.5.
                    visibleHeight = windowBounds.height / adHeight
                }
            }
            // Stays 0 when the node has no parent or zero height.
            visibilityPercentage.floatValue = visibleHeight
        }
    }
}

/**
 * Returns the job to keep for the next call: the old one when nothing changes, a new delayed job
 * for a changed height, or null once the height is settled.
 */
private fun updateParentHeight(
    parentSize: IntSize?,
    previousHeight: Int?,
    pendingHeight: Int?,
    coroutineScope: CoroutineScope,
    previousDebounceJob: Job?,
    nextParentHeight: (Int) -> Unit,
    onUpdate: (Int) -> Unit
): Job? {
    val newHeight = parentSize?.height
    // A height already pending is ignored, so repeat layout passes do not restart the 200 ms
    // timer.
    if (newHeight == null || newHeight <= 0 || (pendingHeight != null && pendingHeight == newHeight)) {
        return previousDebounceJob
    }

    if (previousHeight == null) {
        // The first valid height is published at once, without delay.
        onUpdate(newHeight)
    } else if (newHeight != previousHeight) {
        // Example: the settled height is 800 and 900 arrives; 900 becomes pending and is published
        // after 200 ms unless another height replaces it.
        nextParentHeight(newHeight)
        previousDebounceJob?.cancel()
        return coroutineScope.launch {
            delay(200)
            onUpdate(newHeight)
        }
    } else {
        // Returning to the settled height cancels any pending change, so a brief 800 to 900 to 800
        // flicker publishes nothing.
        nextParentHeight(newHeight)
        previousDebounceJob?.cancel()
    }
    return null
}
