package no.fenrivex.adinput

import no.fenrivex.adinput.ad.adinputmarketselector.adtype.MarketSegmentSelectorPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Uses only the scope; values passed in parameters never reach the presenter.
 * Each call constructs a new presenter; state and pulseTrackerHelper resolve by type from the
 * scope.
 */
class MarketSegmentSelectorPresenterFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        return MarketSegmentSelectorPresenter(
            state = scope.get(),
            pulseTrackerHelper = scope.get(),
        )
    }
}
