/*
 * Builds PaymentProcessingPresenter around the PaymentProcessingState resolved from the Koin
 * scope, following the same pattern as the payment methods factory.
 */
package no.fenrivex.recommerce.adinput

import com.oblera.nmp.foundation.adinput.payment.processing.PaymentProcessingPresenter
import com.oblera.nmp.foundation.adinput.payment.processing.PaymentProcessingState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Creates PaymentProcessingPresenter from the PaymentProcessingState resolved in the scope.
 */
internal class PaymentProcessingPresenterFactory : (Scope, ParametersHolder) -> PaymentProcessingPresenter {
    /**
     * The parameters holder is ignored, so per-call values cannot reach the presenter through this
     * factory.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): PaymentProcessingPresenter {
        val paymentProcessingState = scope.get<PaymentProcessingState>()
        return PaymentProcessingPresenter(paymentProcessingState)
    }
}
