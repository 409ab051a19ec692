package no.fenrivex.adinput

import kotlin.jvm.internal.Lambda
import no.fenrivex.adinput.payment.methods.PaymentMethodsPresenter
import no.fenrivex.adinput.payment.methods.PaymentMethodsState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Scoped Koin definition that builds a [PaymentMethodsPresenter] from the scope's state. */
class PaymentMethodsPresenterFactory6 : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {
    /**
     * Creates a PaymentMethodsPresenter from the PaymentMethodsState in the current scope and
     * ignores the passed parameters. That state must be registered in the scope before the
     * presenter is resolved, or resolution fails.
     */
    override operator fun invoke(scope: Scope, it: ParametersHolder): Any {
        return PaymentMethodsPresenter(
            scope.get(
                PaymentMethodsState::class,
                null,
                null
            )
        )
    }
}
