package no.fenrivex.adinput

import no.fenrivex.adinput.myads.view.MyAdsPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Typed as Any, so the result needs a cast to MyAdsPresenter; lookup parameters are ignored.
 * All five dependencies come from the given scope; construction fails if any is unregistered
 * there.
 */
class MyAdsPresenterFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        return MyAdsPresenter(
            state = scope.get(),
            eventCollector = scope.get(),
            loginState = scope.get(),
            service = scope.get(),
            pulseTrackerHelper = scope.get(),
        )
    }
}
