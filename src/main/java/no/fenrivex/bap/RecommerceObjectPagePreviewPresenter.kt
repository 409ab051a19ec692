/*
 * Presenter for the recommerce object page preview; its handler stores the gallery position
 * returned from the fullscreen gallery in the preview screen's state.
 */
package no.fenrivex.bap

import no.fenrivex.android.navigation.finnflow.ResultHandler
import no.fenrivex.android.navigation.finnflow.ViewPresenter
import no.fenrivex.bap.views.BapObjectPagePreviewScreen
import no.fenrivex.bap.views.BapPreviewView
import no.fenrivex.objectpage.gallery.FullscreenGalleryScreen

class RecommerceObjectPagePreviewPresenter(
    private val screen: BapObjectPagePreviewScreen,
) : ViewPresenter<BapPreviewView, BapObjectPagePreviewScreen>(screen) {
    /**
     * Writes into the same screen object that was handed to the ViewPresenter base class.
     */
    @ResultHandler
    fun onFullscreenGalleryPositionChanged(
        galleryPosition:
        FullscreenGalleryScreen
        .GalleryPosition,
    ) {
        screen.state.galleryPosition = galleryPosition.position
    }
}
