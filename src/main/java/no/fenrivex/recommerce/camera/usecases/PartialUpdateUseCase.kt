/*
 * Writes the uploaded photos to the server-side item through AdStateManager's update queue, whose
 * block receives the item's current id and eTag. The block returns an ItemResult with the new id
 * and eTag on success, and null on any failure.
 */
package no.fenrivex.recommerce.camera.usecases

import com.oblera.nmp.android.log.NmpLogWrapper
import java.net.HttpURLConnection
import no.fenrivex.recommerce.camera.AdStateManager
import no.fenrivex.recommerce.camera.models.ItemResult
import no.fenrivex.recommerce.camera.models.PhotoItem
import no.fenrivex.recommerce.camera.models.PhotoUploadDone
import no.fenrivex.recommerce.camera.services.ItemCreationFlowService

internal class PartialUpdateUseCase(
    private val itemCreationFlowService: ItemCreationFlowService,
    private val adStateManager: AdStateManager,
    private val logger: NmpLogWrapper,
) {
    /**
     * Saves the uploaded photos on the item, in the order shown. Updates run one after another
     * with the latest eTag; a stale eTag calls onEtagConflict so the item can be fetched again.
     */
    suspend fun partialUpdateWithPhoto(photos: List<PhotoItem>, onEtagConflict: () -> Unit) {
        // Only PhotoUploadDone entries are kept, in list order. A missing image path is sent as an
        // empty string.
        val images = photos.filterIsInstance<PhotoUploadDone>().map { photo ->
            mapOf(
                "uri" to photo.pictureResult.imagePath.orEmpty(),
                "width" to photo.pictureResult.width,
                "height" to photo.pictureResult.height,
            )
        }
        adStateManager.queueUpdate { item ->
            val response = itemCreationFlowService.partialUpdate(item.id, item.eTag, mapOf("image" to images))
            when {
                // A successful response without a body also gives null.
                response.isSuccessful -> response.body()?.let { ItemResult(it.id, it.eTag) }
                // A 412 means the eTag was stale. The conflict callback runs inside the queued
                // block, before null is returned.
                response.code() == HttpURLConnection.HTTP_PRECON_FAILED -> {
                    onEtagConflict()
                    null
                }
                else -> {
                    // Any other status code is only logged, with the item id and the code.
                    logger.e(this, IllegalStateException("Partial update of item ${item.id} failed: ${response.code()}"))
                    null
                }
            }
        }
    }
}
