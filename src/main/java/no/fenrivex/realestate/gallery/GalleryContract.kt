/*
 * Bundles what the gallery view needs: tracking identifiers, media links, image and floor-plan
 * lists, and tap callbacks.
 */
package no.fenrivex.realestate.gallery

import android.net.Uri
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.objectpage.gallery.FinnGalleryCallback
import no.fenrivex.objectpage.gallery.GalleryData

/**
 * The view treats a null image list as empty, hides the video or virtual-viewing button when its
 * link is null, and hides the floor-plan button when that list is null or empty.
 */
data class GalleryContract(
    val adId: Long,
    val pulseVertical: PulseVertical,
    val hasExtendedProfile: Boolean,
    val galleryAction: ((GalleryAction, videoUrl: String?, virtualViewingUrl: String?, floorPlan: List<GalleryData>?, imageData: List<GalleryData>?) -> Unit)?,
    val trackClickImageCarousel: (() -> Unit)?,
    val finnGalleryCallback: FinnGalleryCallback,
    val videoUrl: Uri?, val virtualViewingUri: Uri?,
    val floorPlan: List<GalleryData>?,
    val galleryData: List<GalleryData>?,
)
