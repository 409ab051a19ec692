/*
 * Gives access to a shared image-import controller.
 */
package no.fenrivex.android.ui.util.camera

@Deprecated("Deprecated CameraController that uses Capturando. Use FinnCamera instead if possible.")
interface CameraControllerProvider {
    val cameraController: CameraControllerOld

}
