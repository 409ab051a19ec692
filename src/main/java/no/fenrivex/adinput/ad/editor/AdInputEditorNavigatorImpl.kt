/*
 * Handles the editor's requests for photos: the camera opens through a deep link on the nav
 * controller, and image sorting opens through the app's navigator.
 */
package no.fenrivex.adinput.ad.editor

import android.content.Context
import com.oblera.nmp.foundation.adinput.ad.editor.AdInputEditorNavigator
import com.oblera.nmp.foundation.adinput.ad.imageeditor.ImageItem
import com.oblera.nmp.foundation.adinput.entrypoints.navigation.AdInputScreens
import com.oblera.nmp.foundation.adinput.navigation.navController
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.camera.CameraFragment
import no.fenrivex.camera.CameraMode

/**
 * Opens the camera and the image sorting from the older create-ad graph's editor.
 */
class AdInputEditorNavigatorImpl : AdInputEditorNavigator {

    /**
     * The adType argument is not passed on, and the camera gets only the ad id, in the mode for
     * several photos.
     */
    override fun onStartCamera(context: Context, adId: Long, adType: AdInType) {
        context.navController().navigate(CameraFragment.createDeeplink(CameraMode.MultiplePhotos(adId = adId)))
    }

    /**
     * The images array goes to the ImageSorting screen set on the app's navigator.
     */
    override fun onStartImageSorting(context: Context, images: Array<ImageItem>) {
        context.getNavigator().set(context, AdInputScreens.ImageSorting(images))
    }
}
