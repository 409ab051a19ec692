/*
 * Uploads an ad photo in one of two ways: uploadPhoto prepares the image from its Uri and sends it
 * under the key "image" to ImproveImageService for predictions, while uploadPhotoToCdn posts the
 * picture to an ad-specific upload endpoint through UploadImageQueryHandler. Both unwrap Arrow
 * Either results, report any Left error through AssertUtils, and return null instead of throwing.
 */
package no.fenrivex.recommerce.camera.usecases

import android.content.Context
import android.net.Uri

import arrow.core.Either
import arrow.core.flatMap
import arrow.core.getOrElse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.camera.utils.PictureResult
import no.fenrivex.camera.utils.UploadImageQueryHandler
import no.fenrivex.recommerce.camera.models.AdInsertionPredictions
import no.fenrivex.recommerce.camera.models.preparePhoto
import no.fenrivex.recommerce.camera.services.ImproveImageService

class UploadPhotoUseCase(
    private val context: Context,
    private val improveImageService: ImproveImageService,
    private val uploadImageQueryHandler: UploadImageQueryHandler,
) {

    /**
     * Runs on Dispatchers.IO; if preparing the photo fails, flatMap short-circuits, so the service
     * is never called and that preparation error is the one reported.
     */
    suspend fun uploadPhoto(photoUrl: Uri, adId: Long): AdInsertionPredictions? =
        withContext(Dispatchers.IO) {
            preparePhoto(photoUrl, context)
                .flatMap { photoBase64 ->
                    improveImageService.getTipsAndCategory(adId.toString(),
                        mapOf("image" to photoBase64))
                }
                .onLeft { error ->
                    AssertUtils.sendFromAdInsertSellerExperienceTorget(error)
                }
                .getOrElse { null }
        }

    suspend fun uploadPhotoToCdn(photoUrl: Uri, adId: Long): PictureResult? {
        // For adId 42 the endpoint is gwServer followed by "ad/bap/42/upload"; the header map
        // names the target gateway service.
        val endpoint = AppEnvironment.gwServer + "ad/bap/" + adId + "/upload"
        val header = mapOf("FINN-GW-SERVICE" to "APPS-ADINPUT")
        return uploadImageQueryHandler.uploadBitmap(photoUrl, endpoint, header, true).let {
            when (it) {
                is Either.Left -> {
                    AssertUtils.sendFromAdInsertSellerExperienceTorget(it.value)
                    null
                }

                is Either.Right -> it.value
            }
        }
    }
}
