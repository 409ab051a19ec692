/*
 * Creates a gallery view, makes the presenter its callback and adds it to the parent. It then sets
 * the thumbnail strip by ad type before passing the view the gallery data.
 */
package com.oblera.nmp.job.itempage

import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import no.fenrivex.objectpage.gallery.FinnGalleryView
import no.fenrivex.objectpage.gallery.GalleryData

@StabilityInferred(parameters = 0)
class ObjectGalleryFactory (
    private val presenter: JobItemPagePresenter,
    private val parentViewGroup: ViewGroup
) {
    fun buildViewHierarchy(galleryData: List<GalleryData>) {
        val context = parentViewGroup.context
        val gallery = FinnGalleryView(context, null)

        gallery.callback = presenter
        parentViewGroup.addView(gallery)

        // When there is no result or no ad type, the thumbnail setting is left at the view's
        // default.
        presenter.result?.adType?.let { adType ->
            gallery.setThumbnailGalleryEnabled(shouldShowThumbnailGallery(adType))
        }

        gallery.setup(galleryData)
    }

    /**
     * Only "bap" and "bap-webstore" turn thumbnails off.
     */
    fun shouldShowThumbnailGallery(adType: String) = when (adType) {
        "bap" -> false
        "bap-webstore" -> false
        else -> true
    }
}
