/*
 * Supplies Koin with a PaymentProcessingPresenter for the retry path, built from the
 * PaymentProcessingState resolved from the scope.
 */
package no.fenrivex.adinput

import kotlin.jvm.functions.Function2
import no.fenrivex.adinput.payment.processing.PaymentProcessingPresenter
import no.fenrivex.adinput.payment.processing.PaymentProcessingState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The body matches PaymentProcessingPresenterDefinition, so both produce a presenter from the same
 * state type and ignore the parameters holder.
 */
class PaymentProcessingPresenterRetryDefinition :
    Function2<Scope, ParametersHolder, PaymentProcessingPresenter> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PaymentProcessingPresenter {
        return PaymentProcessingPresenter(scope.get<PaymentProcessingState>())
    }
}
