/*
 * Supplies Koin with a VippsPaymentPresenter for the retry path, built from the order payment
 * service and the Vipps payment state resolved from the scope.
 */
package no.fenrivex.adinput

import kotlin.jvm.functions.Function2
import no.fenrivex.adinput.payment.AdInputOrderPaymentService
import no.fenrivex.adinput.payment.vipps.VippsPaymentPresenter
import no.fenrivex.adinput.payment.vipps.VippsPaymentState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The body matches VippsPaymentPresenterDefinition, so both definitions yield presenters built
 * from the same resolved dependency types and ignore the parameters holder.
 */
class VippsPaymentPresenterRetryDefinition : Function2<Scope, ParametersHolder, VippsPaymentPresenter> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): VippsPaymentPresenter {
        return VippsPaymentPresenter(
            scope.get<AdInputOrderPaymentService>(),
            scope.get<VippsPaymentState>()
        )
    }
}
