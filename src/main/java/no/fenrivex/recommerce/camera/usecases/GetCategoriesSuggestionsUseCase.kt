/*
 * Fetches the categories that a single photo suggests, working on the IO dispatcher. preparePhoto
 * first reads and encodes the photo, and the request is made only if that succeeds. Either kind of
 * failure is reported and ends as a null result.
 */
package no.fenrivex.recommerce.camera.usecases

import android.content.Context
import android.net.Uri
import arrow.core.flatMap
import arrow.core.getOrElse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.recommerce.camera.models.CategorySuggestions
import no.fenrivex.recommerce.camera.models.preparePhoto
import no.fenrivex.recommerce.camera.services.ImproveImageService

internal class GetCategoriesSuggestionsUseCase(
    private val context: Context,
    private val improveImageService: ImproveImageService,
) {
    /**
     * The categories the photo suggests, or null when the photo could not be read or the request
     * failed.
     */
    suspend fun getCategoriesSuggestions(adId: Long, photoUrl: Uri): CategorySuggestions? =
        withContext(Dispatchers.IO) {
            // flatMap skips the request when preparePhoto gives a Left, so a read failure and a
            // request failure reach the same onLeft.
            preparePhoto(photoUrl, context)
                .flatMap { photoBase64 ->
                    improveImageService.getCategorySuggestions(adId.toString(), mapOf("image" to photoBase64))
                }
                .onLeft { error -> AssertUtils.sendFromAdInsertSellerExperienceTorget(error) }
                .getOrElse { null }
        }
}
