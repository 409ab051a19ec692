/*
 * Supplies Koin with a VippsPaymentPresenter built from the order payment service and the Vipps
 * payment state, both resolved from the scope.
 */
package no.fenrivex.adinput

import kotlin.jvm.functions.Function2
import no.fenrivex.adinput.payment.AdInputOrderPaymentService
import no.fenrivex.adinput.payment.vipps.VippsPaymentPresenter
import no.fenrivex.adinput.payment.vipps.VippsPaymentState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The parameters holder is never read.
 */
class VippsPaymentPresenterDefinition : Function2<Scope, ParametersHolder, VippsPaymentPresenter> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): VippsPaymentPresenter {
        // Here the service comes first and the state second, the reverse of PaymentWebPresenter's
        // order, so the arguments must follow this constructor's own signature.
        return VippsPaymentPresenter(
            scope.get<AdInputOrderPaymentService>(),
            scope.get<VippsPaymentState>()
        )
    }
}
