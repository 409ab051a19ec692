/*
 * Creates the AdInputOrderPaymentService HTTP client for Koin from the Retrofit instance
 * registered under the qualifier passed to the constructor.
 */
package no.fenrivex.adinput

import no.fenrivex.adinput.payment.AdInputOrderPaymentService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import retrofit2.Retrofit

class AdInputOrderPaymentServiceFactory(private val qualifier: Qualifier) :
    Function2<Scope, ParametersHolder, AdInputOrderPaymentService> {
    override fun invoke(scope: Scope, parms: ParametersHolder): AdInputOrderPaymentService {
        // Without a Retrofit definition for this qualifier, Koin's get throws, and no client is
        // created.
        val retrofit = scope.get<Retrofit>(qualifier)
        return retrofit.create(AdInputOrderPaymentService::class.java)
    }
}
