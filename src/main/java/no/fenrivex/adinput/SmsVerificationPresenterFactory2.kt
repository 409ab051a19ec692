package no.fenrivex.adinput

import no.fenrivex.adinput.verify.sms.SmsVerificationPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * state comes from the scope by type; each call builds a new presenter.
 */
class SmsVerificationPresenterFactory2 : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        return SmsVerificationPresenter(
            state = scope.get(),
        )
    }
}
