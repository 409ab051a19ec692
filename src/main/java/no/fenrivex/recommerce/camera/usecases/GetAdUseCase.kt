/*
 * Loads an existing ad by id through ItemCreationFlowService and gives adStateManager a fallback
 * that builds an ItemResult from the ad's id, eTag and any photos listed under its image data.
 * Backend errors are reported through AssertUtils with the ad id and message. They are then
 * replaced by an ItemResult with id -1 and an empty eTag. getAd itself returns nothing; its only
 * output is the fallback handed to createOrGetAd.
 */
package no.fenrivex.recommerce.camera.usecases

import arrow.core.Either
import arrow.core.right
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.camera.utils.PictureResult
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.recommerce.camera.AdStateManager
import no.fenrivex.recommerce.camera.models.ItemResponse
import no.fenrivex.recommerce.camera.models.ItemResult
import no.fenrivex.recommerce.camera.services.ItemCreationFlowService

/** Retrieves the ad and the photos that belong to it, from the backend
 * In case of error, tracks it and returns an empty ad result.
 */
internal class GetAdUseCase(
    private val itemCreationFlowService: ItemCreationFlowService,
    private val adStateManager: AdStateManager,
) {
    suspend fun getAd(adId: Long) {
        adStateManager.createOrGetAd(
            fallback = {
                when (val result = itemCreationFlowService.getItem(adId)) {
                    is Either.Left -> errorItemResult(adId, result.value)
                    is Either.Right -> {
                        val ad = getAdWithShadowPhotos(result.value)
                        // Called here only to report the failure; the ItemResult it returns is
                        // dropped and the when below builds the value.
                        if (ad.isLeft()) errorItemResult(adId, (ad as Either.Left).value)
                        when (ad) {
                            is Either.Left -> ItemResult(
                                id = -1,
                                eTag = "",
                            )
                            is Either.Right -> ad.value
                        }
                    }
                }
            },
        )
    }

    /**
     * Shared failure path that logs the ad id and cause, then returns the id -1 sentinel.
     */
    private fun errorItemResult(adId: Long, throwable: Throwable): ItemResult {
        AssertUtils.sendFromAdInsertSellerExperienceTorget(
            Throwable(
                "Recommerce camera failed to get ad with adId $adId. \n" +
                    "error message is: ${throwable.message}",
            ),
        )
        return ItemResult(
            id = -1,
            eTag = "",
        )
    }

    private fun getAdWithShadowPhotos(ad: ItemResponse): Either<Throwable, ItemResult> {
        // The image entry is read as a list of maps with uri, width and height keys. An absent or
        // empty list leaves shadowPhotos null rather than empty. For example, two images give a
        // two-element ArrayList of PictureResult.
        val shadowPhotos = (ad.data["image"] as List<Map<String, Any>>?)?.let { images ->
            if (images.isNotNullOrEmpty()) {
                ArrayList(
                    images.map { image ->
                        PictureResult(
                            imagePath = image["uri"] as String,
                            width = image["width"] as Int,
                            height = image["height"] as Int,
                        )
                    },
                )
            } else null
        }
        return ad.run {
            ItemResult(
                id = id,
                eTag = eTag,
                shadowPhotos = shadowPhotos,
            ).right()
        }
    }
}
