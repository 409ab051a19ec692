/*
 * Creates a new ad through adInputEditorService and turns the outcome into either a bare ad id or
 * an ItemResult routed through adStateManager. Both paths call createAdWithModel with the ad
 * type's value and report a Left through AssertUtils with its error message. They fall back to id
 * -1 when creation fails or returns no ad data, so callers see one sentinel for every failure.
 */
package no.fenrivex.recommerce.camera.usecases

import arrow.core.Either
import com.oblera.nmp.foundation.adinput.admodel.AdInputEditorService
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputResult
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.recommerce.camera.AdStateManager
import no.fenrivex.recommerce.camera.models.ItemResult

/**
 * Creates a new ad in the backend and adStateManager
 * In case of error, tracks it and returns an empty ad result.
 */
internal class CreateAdUseCase(
    private val adInputEditorService: AdInputEditorService,
    private val adStateManager: AdStateManager,
) {
    /**
     * Skips adStateManager entirely and returns the id the backend assigned, or -1 on failure.
     */
    suspend fun createNewAd(adType: AdInType): Long {
        return when (val result = adInputEditorService.createAdWithModel(adType.value)) {
            is Either.Left -> {
                AssertUtils.sendFromAdInsertSellerExperienceTorget(
                    Throwable(
                        "Recommerce camera failed to create new ad. \n" +
                            "error message is: ${result.value.message}",
                    ),
                )
                -1
            }

            is Either.Right -> {
                // A successful call whose adData is null is treated like a failure and also yields
                // -1L.
                result.value.adData?.adId ?: -1L
            }
        }
    }

    /**
     * The backend call sits inside the fallback lambda, so it runs only if adStateManager invokes
     * that fallback; the return value is whatever createOrGetAd gives back.
     */
    suspend fun createNewItem(adType: AdInType): ItemResult {
        return adStateManager.createOrGetAd(fallback = {
            when (val result = adInputEditorService.createAdWithModel(adType.value)) {
                is Either.Left -> {
                    AssertUtils.sendFromAdInsertSellerExperienceTorget(
                        Throwable(
                            "Recommerce camera failed to create new ad. \n" +
                                "error message is: ${result.value.message}",
                        ),
                    )
                    failedItemResult()
                }

                is Either.Right -> {
                    result.value.adData?.toEmptyItemResult() ?: failedItemResult()
                }
            }
        })
    }

    /**
     * Keeps the backend id and eTag and leaves the third argument null.
     */
    private fun AdInputResult.toEmptyItemResult() =
        ItemResult(
            id = adId,
            eTag = eTag,
            null,
        )

    /**
     * Id -1 with an empty eTag marks an item that was not created.
     */
    private fun failedItemResult() =
        ItemResult(
            id = -1,
            eTag = "",
            null,
        )
}
