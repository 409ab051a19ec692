/*
 * A presenter for the camera's compose screen that holds one result field, an image upload result.
 */
package no.fenrivex.camera

import no.fenrivex.android.navigation.finnflow.ComposeScreen
import no.fenrivex.android.navigation.finnflow.FinnComposeView
import no.fenrivex.android.navigation.finnflow.Result
import no.fenrivex.android.navigation.finnflow.ViewModelScreen
import no.fenrivex.android.navigation.finnflow.ViewPresenter
import no.fenrivex.camera.model.ImageUploadResult
import no.fenrivex.camera.model.PictureSource

/**
 * The screen is kept privately and is also passed to the superclass.
 */
class FinnCameraPresenter(private val finnCameraScreen: FinnCameraScreen) :
    ViewPresenter<FinnComposeView, ViewModelScreen<FinnComposeView, ComposeScreen<FinnCameraScreen>>>(
        finnCameraScreen
    ) {
    /**
     * Until it is assigned, this holds no images, with CAMERA as the source.
     */
    @Result
    var finnCameraResult: ImageUploadResult = ImageUploadResult(listOf(), PictureSource.CAMERA)
}
