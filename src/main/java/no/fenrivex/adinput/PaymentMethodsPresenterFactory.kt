/*
 * Creates a PaymentMethodsPresenter whose only dependency, state, is resolved by type from the
 * Koin scope, and parameters go unused.
 */
package no.fenrivex.adinput

import no.fenrivex.adinput.payment.methods.PaymentMethodsPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PaymentMethodsPresenterFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        return PaymentMethodsPresenter(
            state = scope.get(),
        )
    }
}
