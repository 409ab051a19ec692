/*
 * Adds a gallery view for the ad's images to the parent, with the presenter as its callback, and
 * turns the thumbnail strip off only for the two ad types below.
 */
package com.oblera.nmp.realestate.itempage

import android.view.ViewGroup
import no.fenrivex.objectpage.gallery.FinnGalleryView
import no.fenrivex.objectpage.gallery.GalleryData

class ObjectGalleryFactory(private val presenter: RealestateItemPagePresenter, private val parentViewGroup: ViewGroup) {

    fun buildViewHierarchy(galleryData: List<GalleryData>) {
        val view = FinnGalleryView(parentViewGroup.context, null)
        view.callback = presenter
        parentViewGroup.addView(view)
        // Without a loaded result or ad type, the view keeps its own thumbnail setting.
        presenter.result?.adType?.let { adType ->
            view.setThumbnailGalleryEnabled(shouldShowThumbnailGallery(adType))
        }
        view.setup(galleryData)
    }

    private fun shouldShowThumbnailGallery(adType: String?): Boolean {
        return when {
            "bap" == adType -> {
                false
            }
            "bap-webstore" == adType -> {
                false
            }
            else -> {
                true
            }
        }
    }
}
