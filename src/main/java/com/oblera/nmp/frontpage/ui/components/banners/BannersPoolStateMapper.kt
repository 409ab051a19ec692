package com.oblera.nmp.frontpage.ui.components.banners

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.BannerInline
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.BannerIntermingle
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.DisplayAdBanner
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.OrchestratedContent
import com.oblera.nmp.frontpage.ui.components.banners.BannersPoolState.PreloadingBannerSpec
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.abs

/**
 * map runs on the injected dispatcher, which is Dispatchers.Default unless another one is given.
 */
class BannersPoolStateMapper(
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val nmpLogWrapper: NmpLogWrapper,
) {
    /**
     * Return the [BannersPoolState] which contains the closest ads units data (in [BannersPoolState.Preload.placements])
     * found among the [BannerInline] and [BannerIntermingle] banners in blendedList.
     *
     * @param referenceIndex marks the pivotal frontpage index from which closest reference index will be looked.
     * See [BannersPoolState.PreloadingBannerSpec.index] and [BannersPoolState.Preload.placements]
     * @param preloadLimit marks the limit in which the banners placements will be provided,
     * using the reference index as the center.
     * See [BannersPoolState.Preload.placements]
     */
    suspend fun map(
        referenceIndex: Int,
        blendedList: List<OrchestratedContent>,
        preloadLimit: Int = 4,
    ): BannersPoolState =
        withContext(dispatcher) {
            // This only checks that banners exist, so banners with only NO_DATA still pass and end
            // as an empty Preload.
            if (blendedList.filterIsInstance<BannerIntermingle>().isEmpty() &&
                blendedList.filterIsInstance<BannerInline>().isEmpty()
            ) {
                return@withContext BannersPoolState.Empty
            }

            // Each banner type gets its own window around referenceIndex, so up to 2 *
            // preloadLimit + 1 of each type may be preloaded.
            val bannerInlinePreloadingState =
                blendedList.buildIndexedBannersList<BannerInline>()
                    .buildPreloadState(
                        referenceIndex = referenceIndex,
                        preloadLimit = preloadLimit,
                    )

            val bannerIntermingleDisplayAdPreloadingState =
                blendedList.buildIndexedBannersList<BannerIntermingle>()
                    .buildPreloadState(
                        referenceIndex = referenceIndex,
                        preloadLimit = preloadLimit,
                    )

            buildList {
                add(bannerInlinePreloadingState)
                add(bannerIntermingleDisplayAdPreloadingState)
            }.mergeBannersPoolStates()
        }

    /**
     * T must be a DisplayAdBanner subtype, because every match is cast to it; indices stay those
     * of blendedList.
     */
    private inline fun <reified T> List<OrchestratedContent>.buildIndexedBannersList() =
        withIndex().filter { it.value is T }.mapNotNull { bannerStateEntry ->
            (bannerStateEntry.value as DisplayAdBanner).let {
                if (it.advertisingData == AdvertisingData.NO_DATA) {
                    null
                } else {
                    PreloadingBannerSpec(
                        index = bannerStateEntry.index,
                        advertisingData = it.advertisingData,
                    )
                }
            }
        }.also {
            nmpLogWrapper.dLocalOnly(
                "BannersPoolStateMapper",
                "buildIndexedBannersList::filtered blendedList - found ${it.size} ${T::class.simpleName}"
            )
        }

    private fun List<PreloadingBannerSpec>.buildPreloadState(
        referenceIndex: Int,
        preloadLimit: Int,
    ): BannersPoolState {
        // identifying the banner closest to target index.
        val closestPreloadingBannerSpec =
            fold<PreloadingBannerSpec, PreloadingBannerSpec?>(null) { closestAcc, element ->
                when {
                    // setting as closest when accumulator has no element
                    closestAcc == null -> element

                    // element index distance against the reference index
                    (abs(element.index - referenceIndex)) <

                            // accumulator index distance against the reference index
                            (abs(closestAcc.index - referenceIndex)) -> element

                    else -> closestAcc
                }
                // per element one after the other,
                // so on every element accumulator may change
                // if it proves to be closest to reference index
            }

        // Because of the strict comparison, ties keep the earlier spec. This is a position within
        // the filtered list, and it is -1 when the list is empty, which still gives an empty
        // sublist.
        val index = indexOf(closestPreloadingBannerSpec)

        nmpLogWrapper.dLocalOnly(
            tag = "BannersPoolStateMapper",
            format = "buildPreloadState::identified banner closest to target index: $referenceIndex" +
                    " :: advertisingData = ${closestPreloadingBannerSpec?.advertisingData}"
        )

        // making a sublist of banners to be preloaded,
        // having the closest added above as the central element (centre).
        val result = subList(
            fromIndex = (index - preloadLimit)
                .coerceAtLeast(0),

            toIndex = (index + preloadLimit + 1)
                .coerceAtMost(size)
        )

        // For example, with 10 specs, the closest at position 6 and a limit of 4, positions 2 to 9
        // are kept. The result is empty only when no spec had data.
        return if (result.isEmpty())
            BannersPoolState.Empty
        else
            BannersPoolState.Preload(result)
    }

    /**
     * Empty states are dropped and placements are sorted by page index, so the result is always a
     * Preload, even with no placements.
     */
    private fun List<BannersPoolState>.mergeBannersPoolStates(): BannersPoolState =
        filterIsInstance<BannersPoolState.Preload>()
            .flatMap { preload ->
                preload.placements
            }.sortedBy { placement ->
                placement.index
            }.let { placements ->
                BannersPoolState.Preload(placements)
            }
}
