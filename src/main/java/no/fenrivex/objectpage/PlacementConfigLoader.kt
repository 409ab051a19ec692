/*
 * Fetches the advertising placement config for the presenter's ad id and pairs it with the
 * CompositeResult passed in, unchanged.
 */
package no.fenrivex.objectpage

import arrow.core.Either

import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.advertising.domain.model.PlacementConfigModel

import kotlinx.coroutines.CoroutineScope

internal class PlacementConfigLoader(
    private val presenter: ObjectPagePresenter,
) {
    suspend fun load(scope: CoroutineScope, result: CompositeResult): Pair<PlacementConfigModel?, CompositeResult> {
        val aopuc = presenter.advertisingObjectPlacementUseCase
        // A Right yields its config, while a Left is logged against the scope and becomes null, so
        // a failed lookup never reaches the caller as an error.
        return presenter.adId.let { adId ->
            when (val either = aopuc.getConfig(adId)) {
                is Either.Right -> either.value to result
                is Either.Left ->
                    (null to result).also {
                        NmpLog.e(scope, either.value)
                    }
            }
        }
    }
}
