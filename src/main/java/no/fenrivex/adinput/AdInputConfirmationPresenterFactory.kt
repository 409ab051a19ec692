/*
 * Builds a new AdInputConfirmationPresenter on each call, resolving all six dependencies by type
 * from the given Koin scope.
 */
package no.fenrivex.adinput

import no.fenrivex.adinput.confirmation.AdInputConfirmationPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AdInputConfirmationPresenterFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // Lookup parameters are ignored, and a missing definition for any of these types throws
        // here.
        return AdInputConfirmationPresenter(
            state = scope.get(),
            paymentService = scope.get(),
            trackingService = scope.get(),
            brazeEventTracker = scope.get(),
            pulseTrackerHelper = scope.get(),
            adInsertionSurveyViewModel = scope.get(),
        )
    }
}
