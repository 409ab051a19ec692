/*
 * Fetches the ad placement config for the presenter's adId and pairs it with the given
 * CompositeResult.
 */
package com.oblera.nmp.mobility.itempage

import arrow.core.Either
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.advertising.domain.model.PlacementConfigModel
import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.loadPlacementConfig(presenter: MobilityItemPagePresenter, data: CompositeResult) = when(
    val loaded: Either<Throwable, PlacementConfigModel> = presenter.advertisingObjectPlacementUseCase.getConfig(presenter.adId)){
    is Either.Right -> Pair(loaded.value, data)
    is Either.Left -> {
        NmpLog.e(this, loaded.value)
        Pair<PlacementConfigModel?, CompositeResult>(null, data)
    }
}
