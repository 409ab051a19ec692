/*
 * Turns RealestateActions into a five-argument function that passes a gallery action, its heading
 * and id, and both GalleryData lists to onGalleryAction in the same order; a null heading or id is
 * passed on as is.
 */
package no.fenrivex.realestate.page

import no.fenrivex.objectpage.gallery.GalleryData
import no.fenrivex.realestate.gallery.GalleryAction

class AdGalleryAction(private val actions: RealestateActions) : (GalleryAction, String?, String?, List<GalleryData>, List<GalleryData>) -> Unit {
    override fun invoke(
        action: GalleryAction,
        heading: String?,
        id: String?,
        data: List<GalleryData>,
        headerData: List<GalleryData>
    ) {
        actions.onGalleryAction(action, heading, id, data, headerData)
    }
}
