/*
 * Receives the position result from the fullscreen gallery and stores it on the screen's state, so
 * the preview gallery matches the returned position.
 */
package no.fenrivex.bap

import no.fenrivex.android.navigation.finnflow.ResultHandler
import no.fenrivex.android.navigation.finnflow.ViewPresenter
import no.fenrivex.bap.views.BapObjectPagePreviewScreen
import no.fenrivex.bap.views.BapPreviewView
import no.fenrivex.objectpage.gallery.FullscreenGalleryScreen

class BapObjectPagePreviewPresenter(
    private val screen: BapObjectPagePreviewScreen
) : ViewPresenter<BapPreviewView, BapObjectPagePreviewScreen>(screen) {

    @ResultHandler
    fun onFullscreenGalleryPositionChanged(
        galleryPosition: FullscreenGalleryScreen.GalleryPosition
    ) {
        // Overwrites any earlier value, so the most recent result wins.
        screen.state.galleryPosition = galleryPosition.position
    }
}
