/*
 * Shows a full-screen CameraX preview in a themed box and drives it through one remembered
 * RecommerceCameraState, which receives the ImageCapture and both zoom callbacks.
 * startObservingZoom is called on each composition, and a forced zoom is applied whenever
 * forceCameraZoom changes to a non-null value. The PreviewView is bound and given zoom and focus
 * listeners once, when it is created. Each view update pushes the current rotation into the
 * capture's target rotation.
 */
package no.fenrivex.recommerce.camera.ui.composables

import androidx.camera.core.ImageCapture
import androidx.camera.view.PreviewView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidView
import com.oblera.nmp.warp.WarpNmpTheme
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.recommerce.camera.RecommerceCameraState

@Composable
fun BasicCameraViewFinder(
  modifier: Modifier = Modifier,
  imageCapture: ImageCapture,
  rotationState: RotationState,
  forceCameraZoom: Float?,
  onCameraInternalZoomStateChanged: (Float) -> Unit,
  updateMinZoom: (Float) -> Unit,
) {
  Box(
    modifier = modifier
      .fillMaxSize()
      .background(WarpTheme.colors.background.default),
    contentAlignment = Alignment.TopStart,
  ) {
    val context = LocalContext.current
    // The remember call has no keys, so the state object and the callbacks captured at first
    // composition are kept even if the caller later passes new lambdas or a new ImageCapture.
    val recommerceCameraState = remember {
      mutableStateOf(
        RecommerceCameraState(
          context,
          imageCapture,
          updateMinZoom,
          onCameraInternalZoomStateChanged,
        ),
      )
    }
    // This call sits outside any effect, so it runs on every recomposition, not just once.
    recommerceCameraState.value.startObservingZoom()
    // Keyed on the zoom value, so passing the same value again does not re-apply it, and null
    // skips it.
    LaunchedEffect(forceCameraZoom) {
      if (forceCameraZoom != null) {
        recommerceCameraState.value.forceCameraZoom(forceCameraZoom)
      }
    }
    // The factory runs once per view. The update block runs again on recomposition, reading
    // rotationState.rotation so captured photos follow the device orientation.
    AndroidView(
      modifier = Modifier
        .fillMaxSize(),
      factory = { ctx ->
        PreviewView(ctx).also { previewView ->
          recommerceCameraState.value.bindPreview(previewView)
          recommerceCameraState.value.zoomAndFocusListeners(previewView, ctx)
        }
      },
      update = {
        imageCapture.targetRotation = rotationState.rotation
      },
    )
  }
}

@Composable
@Preview
private fun BasicCameraPreview() {
  // The preview forces a zoom of 5 so the LaunchedEffect path is exercised.
  WarpNmpTheme().invoke {
    BasicCameraViewFinder(
      imageCapture = ImageCapture.Builder().build(),
      rotationState = RotationState(),
      forceCameraZoom = 5f,
      onCameraInternalZoomStateChanged = {},
      updateMinZoom = {},

    )
  }
}
