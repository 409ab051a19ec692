/*
 * Keeps the loaded ad view in a single-value subject and derives gallery data from it. Once an ad
 * is pushed into adViewResultSubject, galleryData emits that ad's id and its image list. Every
 * read of galleryData maps the same subject, so all subscribers see the one ad.
 */
package no.fenrivex.bap.repository

import io.reactivex.Maybe
import io.reactivex.subjects.MaybeSubject
import kotlinx.collections.immutable.toImmutableList
import no.fenrivex.bap.views.GalleryDataProvider
import no.fenrivex.bap.views.GalleryUiModel
import no.fenrivex.nam2data.AdViewData
import no.fenrivex.nam2data.ImageInfo
import no.fenrivex.nam2data.Nam2DataContainer
import no.fenrivex.objectpage.gallery.GalleryData

open class Nam2DataProviderImpl : Nam2DataContainer, GalleryDataProvider {
    private val adViewResultObservable: MaybeSubject<AdViewData> = MaybeSubject.create()
    override val adViewResultSubject: MaybeSubject<AdViewData>
        get() = adViewResultObservable

    override val galleryData: Maybe<GalleryUiModel> get() {
        return adViewResultObservable.map { ad ->
            val adId = ad.meta.adId
            // An ad with null images yields a model with an empty list, not a missing model.
            val galleryData = ad.ad.images?.let(::loadGalleryDataFromAdViewData)
            val immutableGalleryData = galleryData.orEmpty().toImmutableList()
            GalleryUiModel(adId = adId, galleryData = immutableGalleryData)
        }
    }

    private fun loadGalleryDataFromAdViewData(images: List<ImageInfo>): List<GalleryData> {
        return images.map { adImage ->
            GalleryData(
                url = adImage.uri,
                height = adImage.height?.toIntOrNull(),
                width = adImage.width?.toIntOrNull(),
                description = adImage.description,
            )
        }
    }
}
