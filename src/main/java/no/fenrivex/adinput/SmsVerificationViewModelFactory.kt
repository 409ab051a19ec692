/*
 * Builds a SmsVerificationViewModel with verificationService from the Koin scope and
 * verificationTarget from the caller's parameters.
 */
package no.fenrivex.adinput

import no.fenrivex.adinput.verify.sms.SmsVerificationViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * A missing verificationTarget parameter throws.
 */
internal val SmsVerificationViewModelFactory: (Scope, ParametersHolder) -> SmsVerificationViewModel = { scope, params ->
    SmsVerificationViewModel(
        verificationService = scope.get(),
        verificationTarget = params.get()
    )
}
