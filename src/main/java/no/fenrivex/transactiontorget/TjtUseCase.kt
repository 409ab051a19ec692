package no.fenrivex.transactiontorget

import arrow.core.Either

/**
 * The recommerce item page's suggest-shipping request: send it, then read the block's new state.
 */
class TjtUseCase(private val uiService: UIService) {
    suspend fun suggestShipping(adId: Long): Either<Throwable, Unit> = uiService.suggestShippingSuspend(adId)

    suspend fun getSuggestShippingData(adId: Long): Either<Throwable, SuggestShippingResponse> =
        uiService.getSuggestShippingDataSuspend(adId)
}
