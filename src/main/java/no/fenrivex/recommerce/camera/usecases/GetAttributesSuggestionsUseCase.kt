/*
 * Asks the AI service which attributes fit the chosen category, given the photos already taken.
 * The request runs on the IO dispatcher, and a failure is reported and turned into null, so
 * callers only need to check for null.
 */
package no.fenrivex.recommerce.camera.usecases

import android.content.Context
import arrow.core.getOrElse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.recommerce.camera.models.PhotoDone
import no.fenrivex.recommerce.camera.models.SuggestedAttributes
import no.fenrivex.recommerce.camera.services.ImproveImageService

internal class GetAttributesSuggestionsUseCase(
    private val context: Context,
    private val improveImageService: ImproveImageService,
) {
    /**
     * The attributes suggested for the chosen category from the uploaded photos, or null when the
     * request failed.
     */
    suspend fun getAttributesSuggestions(
        adId: Long,
        authenticatedPhotoUrls: List<PhotoDone>,
        mainCategoryId: Int,
        subCategoryId: Int,
        categoryLeafId: Int,
    ): SuggestedAttributes? =
        withContext(Dispatchers.IO) {
            // Each photo is referenced by its picture result's image path, or by its uri when it
            // has no picture result. All three category levels go in as integers.
            val body = mapOf(
                "images" to authenticatedPhotoUrls.map { it.pictureResult?.imagePath ?: it.uri.toString() },
                "mainCategoryId" to mainCategoryId,
                "subCategoryId" to subCategoryId,
                "categoryLeafId" to categoryLeafId,
            )
            // A Left is sent to crash reporting and then becomes null; a Right yields the
            // suggestions.
            improveImageService.getAttributeSuggestions(adId.toString(), body)
                .onLeft { error -> AssertUtils.sendFromAdInsertSellerExperienceTorget(error) }
                .getOrElse { null }
        }
}
