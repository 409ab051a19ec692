package com.oblera.nmp.frontpage.domain.usecases.banners

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.foundation.advertising.domain.model.AdvertisingItemCollection
import com.oblera.nmp.foundation.advertising.domain.model.CollectionIndex
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.BannerIntermingle
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.DisplayKey
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.OrchestratedContent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Inserts BannerIntermingle items into the recommendations list based on the provided placements.
 * The placements indicate at which record indices the ads should be inserted.
 * If a placement for a specific index is not present, the original content is used.
 * @param dispatcher The coroutine dispatcher to use for executing the suspend function.
 * @param nmpLogWrapper The logger to use for debugging information.
 */
class InsertInterminglePlacementsUsecase(
    val dispatcher: CoroutineDispatcher = Dispatchers.Default,
    val nmpLogWrapper: NmpLogWrapper,
) {
    suspend fun execute(
        originalList: List<OrchestratedContent>,
        intermingleCollection: AdvertisingItemCollection?,
    ): List<OrchestratedContent> {
        // Returns the same list, without switching dispatcher, when there are no placements.
        if (intermingleCollection == null || intermingleCollection.isEmpty()) {
            nmpLogWrapper.d(
                LOG_TAG,
                "intermingleCollection is null or empty, skipping blending BannerIntermingle display ads",
            )
            return originalList
        }

        return withContext(dispatcher) {
            // Both counters are mutated inside map, which relies on map visiting items in order.
            var originalListIndex = 0
            var advertisingDataIndex = 0

            originalList
                .map { originalItem ->
                    val currentIndex = originalListIndex + advertisingDataIndex
                    val advertisingData = intermingleCollection.getAdvertisingData(currentIndex)

                    // At most one banner goes before each original item, and none after the last
                    // item.
                    if (advertisingData != null) {
                        nmpLogWrapper.d(
                            LOG_TAG,
                            "execute:: inserting BannerIntermingle at index: $originalListIndex",
                        )
                        advertisingDataIndex++
                        listOf(
                            BannerIntermingle(
                                advertisingData,
                                DisplayKey(CollectionIndex.advertisingDisplayKey(currentIndex)),
                            ),
                            originalItem,
                        )
                    } else {
                        listOf(originalItem)
                    }.also { originalListIndex += 1 }
                }.flatten()
        }
    }

    private companion object {
        const val LOG_TAG = "InsertInterminglePlacementsUsecase"
    }
}
