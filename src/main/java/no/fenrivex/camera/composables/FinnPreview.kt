/*
 * Shows a live camera preview inside a box shaped by the chosen aspect ratio, and animates both
 * ratio changes and lens switches. FinnPreview reads the device orientation and turns the selected
 * ratio and lens facing into animated float states, which PreviewComponents applies as the inner
 * box's aspect ratio and Y-axis rotation. The caller's PreviewView is hosted through AndroidView,
 * with grid and aspect ratio controls layered above it.
 */
package no.fenrivex.camera.composables

import android.content.res.Configuration
import androidx.camera.view.PreviewView
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidView
import no.fenrivex.camera.model.AspectRatio
import no.fenrivex.camera.model.LensFacing
import no.fenrivex.composemodifier.thenIf
import theme.FinnTheme

/**
 * Length of the lens-flip rotation tween in lensFacingAnimation.
 */
private const val ROTATION_ANIM_DURATION_MILLIS = 800

@Composable
fun FinnPreview(
    previewView: PreviewView,
    showGrid: Boolean,
    aspectRatio: AspectRatio,
    lensFacing: LensFacing,
    onGridToggled: () -> Unit,
    onAspectRatioToggled: () -> Unit
) {
    // Reading the configuration here makes orientation changes recompose the preview and retarget
    // the ratio animation.
    val configuration = LocalConfiguration.current
    val orientation = configuration.orientation

    // The outer bounds always use the three-to-four ratio whatever ratio is selected, and the
    // inner box animates within them.
    BoxWithConstraints(
        modifier = Modifier.aspectRatioModifier(orientation, AspectRatio.ThreeToFour)
    ) {
        val isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE
        val aspectRatioState = aspectRatioAnimation(aspectRatio, isLandscape)
        val lensFacingState = lensFacingAnimation(lensFacing)
        PreviewComponents(
            previewView,
            aspectRatioState.value,
            lensFacingState.value,
            isLandscape,
            showGrid,
            aspectRatio,
            onGridToggled,
            onAspectRatioToggled
        )
    }
}

@Composable
private fun BoxScope.PreviewComponents(
    previewView: PreviewView,
    aspectRatioValue: Float,
    rotation: Float,
    isLandscape: Boolean,
    showGrid: Boolean,
    ratio: AspectRatio,
    onGridToggled: () -> Unit,
    onAspectRatioToggled: () -> Unit
) {
    // Landscape fills the height and portrait fills the width. Passing isLandscape as the second
    // aspectRatio argument makes landscape match height constraints first.
    val boxModifier = if (isLandscape) {
        Modifier.fillMaxHeight()
    } else {
        Modifier.fillMaxWidth()
    }.aspectRatio(aspectRatioValue, isLandscape)
    Box(
        modifier = boxModifier
            .graphicsLayer { rotationY = rotation }
            .align(Alignment.Center)
    ) {
        // The factory returns the caller's PreviewView rather than building one, so that instance
        // is the one placed in the layout.
        AndroidView(
            modifier = Modifier.matchParentSize(),
            factory = { previewView }
        )
        // Counter-rotate the controls once the preview is flipped past halfway so they stay readable
        Box(
            modifier = Modifier
                .matchParentSize()
                .thenIf(rotation >= 90f) { Modifier.graphicsLayer { rotationY = 180f } }
        ) {
            GridWithControl(
                showGrid,
                onGridToggled
            )
            AspectRatioControl(
                ratio,
                onAspectRatioToggled
            )
        }
    }
}

/**
 * Shared body for the portrait and landscape previews below, which differ only in their device
 * spec.
 */
@Composable
private fun FinnPreviewPreview() {
    val context = LocalContext.current
    FinnTheme {
        FinnPreview(
            previewView = PreviewView(context),
            showGrid = true,
            aspectRatio = AspectRatio.ThreeToFour,
            lensFacing = LensFacing.Back,
            onGridToggled = {},
            onAspectRatioToggled = {}
        )
    }
}

@Composable
private fun aspectRatioAnimation(
    ratio: AspectRatio,
    isLandscape: Boolean
): State<Float> {
    // The transition retargets whenever the ratio changes. isLandscape is read inside
    // targetValueByState, so orientation picks which of the two ratio values is the target.
    val transition = updateTransition(targetState = ratio, label = "aspect ratio")
    return transition.animateFloat(
        label = "box height",
        transitionSpec = {
            spring(
                dampingRatio = Spring.DampingRatioNoBouncy,
                stiffness = 200f
            )
        },
        targetValueByState = { if (isLandscape) it.landscapeFloatValue else it.floatValue }
    )
}

@Composable
private fun lensFacingAnimation(
    facing: LensFacing
): State<Float> {
    // Front targets 180 degrees and Back targets 0, so each switch animates through the 90-degree
    // point where the controls counter-rotate.
    val transition = updateTransition(targetState = facing, label = "lens facing")
    return transition.animateFloat(
        label = "box rotation",
        transitionSpec = {
            tween(
                durationMillis = ROTATION_ANIM_DURATION_MILLIS,
                easing = FastOutSlowInEasing
            )
        },
        targetValueByState = {
            when (it) {
                LensFacing.Front -> 180f
                LensFacing.Back -> 0f
            }
        }
    )
}

/**
 * Landscape uses the landscape ratio value and matches height constraints first, mirroring the
 * inner box logic in PreviewComponents.
 */
private fun Modifier.aspectRatioModifier(orientation: Int, aspectRatio: AspectRatio): Modifier =
    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        aspectRatio(aspectRatio.landscapeFloatValue, true)
    } else {
        aspectRatio(aspectRatio.floatValue)
    }

@Composable
@Preview
private fun FinnPreviewPortraitPreview() {
    FinnPreviewPreview()
}

/**
 * Forces a landscape device so that the orientation branches above are exercised in the preview.
 */
@Composable
@Preview(device = "spec:width=411dp,height=891dp,dpi=420,isRound=false,chinSize=0dp,orientation=landscape")
private fun FinnPreviewLandscapePreview() {
    FinnPreviewPreview()
}
