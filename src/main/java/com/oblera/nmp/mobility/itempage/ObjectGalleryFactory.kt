/*
 * Adds a gallery view to the parent with the presenter as its callback. It sets the thumbnail
 * strip from the ad type, then hands the gallery data to the view.
 */
package com.oblera.nmp.mobility.itempage

import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred

import no.fenrivex.objectpage.gallery.FinnGalleryView
import no.fenrivex.objectpage.gallery.GalleryData

@StabilityInferred(parameters = 0)
class ObjectGalleryFactory(private val presenter: MobilityItemPagePresenter, private val parentViewGroup: ViewGroup) {

    fun buildViewHierarchy(galleryData: List<GalleryData>) {
        val galleryView = FinnGalleryView(parentViewGroup.context, null)
        galleryView.callback = presenter
        parentViewGroup.addView(galleryView)

        // With no result or ad type, the view keeps its own thumbnail default.
        presenter.getResult()?.adType?.let { adType ->
            galleryView.setThumbnailGalleryEnabled(shouldShowThumbnailGallery(adType))
        }

        galleryView.setup(galleryData)
    }

    /**
     * Only "bap" and "bap-webstore" turn thumbnails off; any other type keeps them.
     */
    private fun shouldShowThumbnailGallery(adType: String): Boolean =
        when (adType) {
            "bap" -> false
            "bap-webstore" -> false
            else -> true
        }
}
