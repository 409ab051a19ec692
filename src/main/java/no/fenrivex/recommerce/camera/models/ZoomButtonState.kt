package no.fenrivex.recommerce.camera.models

/**
 * zoomLevel is the label, such as "1" or "0.5". deviceZoom is set only when the camera must be
 * driven to a new zoom; minimumZoomLevel below 1 means a wide angle lens.
 */
data class ZoomButtonState(
    val active: Boolean = false,
    val zoomLevel: String = "1",
    val deviceZoom: Float? = null,
    val isWideAngleAvailable: Boolean = false,
    val minimumZoomLevel: Float = 1f,
)
