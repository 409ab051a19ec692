/*
 * Supplies an ad's gallery model as a Maybe, which may complete without a value.
 */
package no.fenrivex.bap.views

import io.reactivex.Maybe

interface GalleryDataProvider {
    val galleryData: Maybe<GalleryUiModel>
}
