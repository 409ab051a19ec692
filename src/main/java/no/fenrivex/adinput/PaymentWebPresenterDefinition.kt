/*
 * Supplies Koin with a PaymentWebPresenter that is wired to its web payment state and to the order
 * payment service, both resolved from the scope.
 */
package no.fenrivex.adinput

import kotlin.jvm.functions.Function2
import no.fenrivex.adinput.payment.AdInputOrderPaymentService
import no.fenrivex.adinput.payment.web.PaymentWebPresenter
import no.fenrivex.adinput.payment.web.PaymentWebState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The class is internal, so only code in the same module can register or invoke this factory.
 */
internal class PaymentWebPresenterDefinition : Function2<Scope, ParametersHolder, PaymentWebPresenter> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PaymentWebPresenter {
        // State is the first argument and the service the second, matching the presenter's
        // constructor order.
        return PaymentWebPresenter(
            scope.get<PaymentWebState>(),
            scope.get<AdInputOrderPaymentService>()
        )
    }
}
