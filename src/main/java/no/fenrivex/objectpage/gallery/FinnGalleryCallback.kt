package no.fenrivex.objectpage.gallery

/**
 * What a gallery view reports to the page that holds it: the image shown, and a tap that opens the
 * fullscreen gallery.
 */
interface FinnGalleryCallback {
    var galleryPosition: Int

    fun openFullscreenGallery(galleryData: List<GalleryData>, position: Int)
}
