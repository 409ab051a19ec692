/*
 * Builds PaymentMethodsPresenter around the PaymentMethodsState resolved from the Koin scope, so
 * the presenter works on whatever state instance that scope holds.
 */
package no.fenrivex.recommerce.adinput

import com.oblera.nmp.foundation.adinput.payment.methods.PaymentMethodsPresenter
import com.oblera.nmp.foundation.adinput.payment.methods.PaymentMethodsState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Creates PaymentMethodsPresenter from the PaymentMethodsState resolved in the scope.
 */
internal class PaymentMethodsPresenterFactory : (Scope, ParametersHolder) -> PaymentMethodsPresenter {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PaymentMethodsPresenter {
        // Koin throws here if no PaymentMethodsState is reachable from this scope.
        val paymentMethodsState = scope.get<PaymentMethodsState>()
        return PaymentMethodsPresenter(paymentMethodsState)
    }
}
