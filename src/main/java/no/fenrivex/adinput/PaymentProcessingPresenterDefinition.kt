/*
 * Supplies Koin with a PaymentProcessingPresenter built from the PaymentProcessingState resolved
 * from the scope.
 */
package no.fenrivex.adinput

import kotlin.jvm.functions.Function2
import no.fenrivex.adinput.payment.processing.PaymentProcessingPresenter
import no.fenrivex.adinput.payment.processing.PaymentProcessingState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Nothing from the parameters holder is used, so the presenter's state comes entirely from
 * whatever PaymentProcessingState the scope resolves.
 */
class PaymentProcessingPresenterDefinition :
    Function2<Scope, ParametersHolder, PaymentProcessingPresenter> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PaymentProcessingPresenter {
        return PaymentProcessingPresenter(scope.get<PaymentProcessingState>())
    }
}
