package no.fenrivex.recommerce.camera

import no.fenrivex.recommerce.camera.models.ItemResult

/**
 *
 * State manager holding the id and eTag of the ad being created.
 * Calls are run sequentially through a [SingleRunner]
 * (first in first out for the same instance of this class).
 *
 * */
class AdStateManager {

    /**
     * The -1 id stands until createOrGetAd stores a result, so adId reads -1 before then.
     */
    var _itemResult = ItemResult(-1L, "")


    private val singleRunner = SingleRunner()


    val adId: Long
        get() {
            return _itemResult.id
        }


    suspend fun createOrGetAd(fallback: suspend () -> ItemResult): ItemResult {
        singleRunner.afterPrevious {
            _itemResult = fallback()
        }
        return _itemResult
    }

    suspend fun queueUpdate(
        block: suspend (itemResult: ItemResult) -> ItemResult?
    ) {
        singleRunner.afterPrevious {
            block(_itemResult)?.let {
                // Only the eTag is taken over; the id stays as createOrGetAd set it, and a null
                // result changes nothing.
                _itemResult = _itemResult.copy(eTag = it.eTag)
            }
        }
    }

}
