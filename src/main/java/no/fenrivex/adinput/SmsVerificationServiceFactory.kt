/*
 * Creates the SmsVerificationService HTTP client for Koin from the Retrofit instance registered
 * under the given qualifier.
 */
package no.fenrivex.adinput

import no.fenrivex.adinput.verify.sms.SmsVerificationService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import retrofit2.Retrofit

class SmsVerificationServiceFactory(private val qualifier: Qualifier) :
    Function2<Scope, ParametersHolder, SmsVerificationService> {
    override fun invoke(scope: Scope, parms: ParametersHolder): SmsVerificationService {
        val retrofit = scope.get<Retrofit>(qualifier)
        // Retrofit.create returns a proxy that turns each annotated interface method into an HTTP
        // call.
        return retrofit.create(SmsVerificationService::class.java)
    }
}
