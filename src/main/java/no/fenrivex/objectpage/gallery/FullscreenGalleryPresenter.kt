/*
 * Keeps the gallery state and tracks the attached view. takeView replaces the view, and dropView
 * clears it to null.
 */
package no.fenrivex.objectpage.gallery

import no.fenrivex.android.navigation.finnflow.Presenter

class FullscreenGalleryPresenter(
    val state: FullscreenGalleryState
) : Presenter<FullscreenGalleryView> {

    override var view: FullscreenGalleryView? = null

    override fun dropView() {
        view = null
    }

    override fun takeView(view: FullscreenGalleryView) {
        this.view = view
    }
}
