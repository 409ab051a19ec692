/*
 * Builds a ManualVerificationViewModel for Koin from two sources: the SMS verification service,
 * resolved by type from the scope, and a VerificationTarget that the caller hands over as a
 * parameter when requesting the view model.
 */
package no.fenrivex.adinput

import no.fenrivex.adinput.payment.model.VerificationTarget
import no.fenrivex.adinput.verify.manually.ManualVerificationViewModel
import no.fenrivex.adinput.verify.sms.SmsVerificationService
import org.koin.core.error.DefinitionParameterException
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.ext.getFullName

internal object ManualVerificationViewModelFactory :
    Function2<Scope, ParametersHolder, ManualVerificationViewModel> {
    override fun invoke(scope: Scope, parms: ParametersHolder): ManualVerificationViewModel {
        // Resolved before the parameter check, so a missing service definition fails first even
        // when the target is also absent.
        val service: SmsVerificationService = scope.get()
        // The verification target must be passed as a definition parameter
        val target = parms.getOrNull<VerificationTarget>(VerificationTarget::class)
            ?: throw DefinitionParameterException(
                "No value found for type '" + VerificationTarget::class.getFullName() + "'"
            )
        // Reaching here means both inputs exist; an absent target instead raises a
        // DefinitionParameterException naming its full class.
        return ManualVerificationViewModel(
            verificationService = service,
            verificationTarget = target
        )
    }
}
