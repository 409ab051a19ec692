/*
 * Fetches the placement config for the presenter's ad and pairs it with the result it was given,
 * which it does not change.
 */
package com.oblera.nmp.realestate.itempage

import arrow.core.Either
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.advertising.domain.model.PlacementConfigModel
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.loadPlacementConfig(
    presenter: RealestateItemPagePresenter,
    result: CompositeResult
): Pair<PlacementConfigModel?, CompositeResult> =

    when (val either = presenter.advertisingObjectPlacementUseCase.getConfig(presenter.adId)) {
        is Either.Right -> either.value to result
        is Either.Left -> {
            // A failed lookup is logged instead of thrown, and gives a null config.
            NmpLog.e(this@loadPlacementConfig, either.value)
            null to result
        }
    }
