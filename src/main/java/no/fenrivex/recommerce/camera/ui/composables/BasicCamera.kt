/*
 * Shows a back-camera viewfinder in Compose and binds a caller-supplied ImageCapture to it, so the
 * caller can take photos from the same session. BasicCamera only forwards to
 * BasicCameraViewFinder. That function remembers one PreviewView and binds the preview and capture
 * use cases to the current lifecycle owner in a one-time effect. It then points the preview at the
 * view's surface provider.
 */
package no.fenrivex.recommerce.camera.ui.composables

import android.annotation.SuppressLint
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.UseCaseGroup
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.LifecycleOwner
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.warp.WarpNmpTheme
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.guava.await
import no.fenrivex.android.util.crashes.AssertUtils

@Composable
fun BasicCamera(
    modifier: Modifier = Modifier,
    imageCapture: ImageCapture
) {
    BasicCameraViewFinder(
        modifier = modifier,
        imageCapture = imageCapture
    )
}

@SuppressLint("RestrictedApi")
@Composable
fun BasicCameraViewFinder(modifier: Modifier = Modifier, imageCapture: ImageCapture) {
    val context = LocalContext.current
    val lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current
    // remember keeps the same PreviewView across recompositions, so the surface provider set in
    // the effect stays on the view that AndroidView shows.
    val previewView: PreviewView = remember {
        PreviewView(context).apply {
            // Clip to the view outline so the camera preview is clipped
            clipToOutline = true
        }
    }
    // With a Unit key the effect runs once per entry into composition, so a different imageCapture
    // passed later is not rebound.
    LaunchedEffect(Unit) {
        val preview: Preview = Preview.Builder().build()

        val selector: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

        val cameraProvider = ProcessCameraProvider.getInstance(context).await()

        // Grouping binds both use cases in one call so they share the camera session.
        val useCaseGroup: UseCaseGroup = UseCaseGroup.Builder()
            .addUseCase(preview)
            .addUseCase(imageCapture)
            .build()

        // The provider is process-wide, so this also releases use cases bound elsewhere.
        cameraProvider.unbindAll()

        // Without a back camera, binding throws. The error is reported and logged, and the surface
        // provider is still set afterwards.
        try {
            cameraProvider.bindToLifecycle(lifecycleOwner, selector, useCaseGroup)
        } catch (e: IllegalArgumentException) {
            AssertUtils.sendException(e)
            NmpLog.e("AI Camera", "No camera available")
        }

        preview.setSurfaceProvider(previewView.surfaceProvider)
    }
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(color = WarpTheme.colors.background.default),
        contentAlignment = Alignment.TopStart
    ) {
        AndroidView(
            factory = { previewView },
            modifier = Modifier.fillMaxSize()
        )
    }
}

@androidx.compose.ui.tooling.preview.Preview
@Composable
private fun BasicCameraPreview() {
    // The preview renders an empty themed block without a camera.
    WarpNmpTheme().invoke {
    }
}
