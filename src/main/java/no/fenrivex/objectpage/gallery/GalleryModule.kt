/*
 * Gives each FullscreenGalleryFragment Koin scope its own FullscreenGalleryPresenter.
 */
package no.fenrivex.objectpage.gallery

import org.koin.core.qualifier.named
import org.koin.dsl.module

val galleryModule = module {

    scope(named<FullscreenGalleryFragment>()) {
        scoped { FullscreenGalleryPresenter(get()) }
    }
}
