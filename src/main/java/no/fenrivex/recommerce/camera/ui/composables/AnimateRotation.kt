/*
 * Animates toward RotationState.componentRotation on a soft spring (stiffness 200), returning a
 * State whose value glides to each new target instead of jumping.
 */
package no.fenrivex.recommerce.camera.ui.composables

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
fun animateRotation(rotationState: RotationState): State<Float> {
  return animateFloatAsState(
    targetValue = rotationState.componentRotation,
    animationSpec = spring(stiffness = 200f),
    label = "rotation animation",
  )
}
