/*
 * Supplies Koin with a PaymentMethodsViewModel whose only dependency, the order payment service,
 * is resolved from the scope.
 */
package no.fenrivex.adinput

import androidx.lifecycle.ViewModel
import kotlin.jvm.functions.Function2
import no.fenrivex.adinput.payment.AdInputOrderPaymentService
import no.fenrivex.adinput.payment.methods.PaymentMethodsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The result is typed as the base ViewModel, and the parameters holder is never read.
 */
class PaymentMethodsViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        return PaymentMethodsViewModel(scope.get<AdInputOrderPaymentService>())
    }
}
