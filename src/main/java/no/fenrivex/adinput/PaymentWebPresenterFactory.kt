/*
 * Creates a new PaymentWebPresenter per call from state and service, both resolved by type in the
 * given scope.
 */
package no.fenrivex.adinput

import no.fenrivex.adinput.payment.web.PaymentWebPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PaymentWebPresenterFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // Lookup parameters are ignored.
        return PaymentWebPresenter(
            state = scope.get(),
            service = scope.get(),
        )
    }
}
