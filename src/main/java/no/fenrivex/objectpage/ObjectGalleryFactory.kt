/*
 * Adds one gallery view to the parent and makes the presenter its callback. It then sets the
 * thumbnail option from the ad type and feeds the view the gallery data.
 */
package no.fenrivex.objectpage

import android.view.ViewGroup
import no.fenrivex.objectpage.gallery.FinnGalleryView
import no.fenrivex.objectpage.gallery.GalleryData

class ObjectGalleryFactory(
    private val presenter: ObjectPagePresenter,
    private val parentViewGroup: ViewGroup,
) {

    fun buildViewHierarchy(galleryData: List<GalleryData>) {
        val view = FinnGalleryView(parentViewGroup.context, null)
        view.callback = presenter

        parentViewGroup.addView(view)

        // The thumbnail gallery is disabled for some ad types
        presenter.result?.adType?.let { adType ->
            view.setThumbnailGalleryEnabled(shouldShowThumbnailGallery(adType))
        }

        view.setup(galleryData)
    }

    /**
     * Only bap and bap-webstore hide thumbnails. Every other ad type shows them.
     */
    private fun shouldShowThumbnailGallery(adType: String): Boolean {
        return when (adType) {
            "bap" -> false
            "bap-webstore" -> false
                else -> true
            }
        }
    }
