package no.fenrivex.adinput

import no.fenrivex.adinput.verify.sms.SmsVerificationPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Returns Any, so the caller casts to SmsVerificationPresenter; parameters are ignored.
 * state comes from the scope by type; each call builds a new presenter.
 */
class SmsVerificationPresenterFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        return SmsVerificationPresenter(
            state = scope.get(),
        )
    }
}
