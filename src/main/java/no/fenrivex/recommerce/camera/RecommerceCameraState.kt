/*
 * Connects the back camera to a viewfinder and the given ImageCapture, and handles zoom and
 * tap-to-focus. bindPreview must run first: it sets camera on the main executor once the camera
 * provider is ready. Until then the zoom observer, forced zoom and gestures find no camera and do
 * nothing. The camera is bound to the lifecycle of the context, so a context that is not a
 * LifecycleOwner binds nothing. Zoom changes from the camera reach the caller through
 * updateMinZoom and onCameraInternalZoomStateChanged.
 */
package no.fenrivex.recommerce.camera

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.ZoomState
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import no.fenrivex.android.util.crashes.AssertUtils

/**
 * The back camera behind the viewfinder: binds the preview and imageCapture to the screen's
 * lifecycle, reports the camera's zoom (and its minimum, below 1 with a wide angle lens), zooms on
 * pinch and focuses on tap.
 */
class RecommerceCameraState(
    private val context: Context,
    private val imageCapture: ImageCapture,
    private val updateMinZoom: (minZoom: Float) -> Unit,
    private val onCameraInternalZoomStateChanged: (zoomLevel: Float) -> Unit,
) {
    /**
     * Null until binding succeeds; every camera call checks it first.
     */
    private var camera: Camera? = null
    /**
     * Kept so that startObservingZoom registers at most one observer.
     */
    private var zoomObserver: Observer<ZoomState>? = null

    fun bindPreview(previewView: PreviewView) {
        val lifecycleOwner = context as? LifecycleOwner ?: return
        val providerFuture = ProcessCameraProvider.getInstance(context)
        // The listener runs on the main thread once the future is done, so get() returns at once
        // there.
        providerFuture.addListener({
            val provider = providerFuture.get()
            val preview = Preview.Builder().build().also { it.setSurfaceProvider(previewView.surfaceProvider) }
            // Clears earlier bindings so that a repeated bindPreview starts fresh.
            provider.unbindAll()
            try {
                camera = provider.bindToLifecycle(lifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageCapture)
                startObservingZoom()
            } catch (e: IllegalArgumentException) {
                // A failed bind is reported and leaves camera null, so the rest of the class stays
                // inactive.
                AssertUtils.sendException(e)
            }
        }, ContextCompat.getMainExecutor(context))
    }

    /**
     * Starts once the camera is bound; later calls do nothing.
     */
    fun startObservingZoom() {
        val camera = camera ?: return
        val lifecycleOwner = context as? LifecycleOwner ?: return
        if (zoomObserver != null) return
        val observer = Observer<ZoomState> { state ->
            updateMinZoom(state.minZoomRatio)
            onCameraInternalZoomStateChanged(state.zoomRatio)
        }
        // The observation follows the lifecycle owner, so it stops when the screen is destroyed.
        camera.cameraInfo.zoomState.observe(lifecycleOwner, observer)
        zoomObserver = observer
    }

    fun forceCameraZoom(zoomLevel: Float) {
        camera?.cameraControl?.setZoomRatio(zoomLevel)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun zoomAndFocusListeners(previewView: PreviewView, context: Context) {
        val scaleDetector = ScaleGestureDetector(
            context,
            object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
                override fun onScale(detector: ScaleGestureDetector): Boolean {
                    val camera = camera ?: return false
                    // A pinch multiplies the current ratio: 2.0 with scaleFactor 1.1 asks for 2.2;
                    // an unknown zoom state counts as 1.
                    val current = camera.cameraInfo.zoomState.value?.zoomRatio ?: 1f
                    camera.cameraControl.setZoomRatio(current * detector.scaleFactor)
                    return true
                }
            },
        )
        // Every touch goes to the scale detector first, and returning true consumes all touches on
        // the viewfinder.
        previewView.setOnTouchListener { view, event ->
            scaleDetector.onTouchEvent(event)
            // A lift that ends no pinch counts as a tap; meteringPointFactory turns its view
            // coordinates into a point where the camera focuses and meters.
            if (event.action == MotionEvent.ACTION_UP && !scaleDetector.isInProgress) {
                val point = previewView.meteringPointFactory.createPoint(event.x, event.y)
                camera?.cameraControl?.startFocusAndMetering(FocusMeteringAction.Builder(point).build())
                // Reports the tap as a click, which accessibility services expect from a touch
                // listener.
                view.performClick()
            }
            true
        }
    }
}
