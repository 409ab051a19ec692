/*
 * Creates the AdManagementService HTTP client for Koin from a Retrofit instance chosen by
 * qualifier.
 */
package no.fenrivex.adinput

import no.fenrivex.adinput.managead.net.AdManagementService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import retrofit2.Retrofit

class AdManagementServiceFactory(private val qualifier: Qualifier) :
    Function2<Scope, ParametersHolder, AdManagementService> {
    override fun invoke(scope: Scope, parms: ParametersHolder): AdManagementService {
        val retrofit = scope.get<Retrofit>(qualifier)
        // Retrofit builds a proxy implementing the interface, so each annotated method becomes an
        // HTTP request.
        return retrofit.create(AdManagementService::class.java)
    }
}
