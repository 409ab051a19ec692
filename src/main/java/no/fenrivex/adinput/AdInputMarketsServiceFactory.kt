/*
 * Creates the AdInputMarketsService HTTP client for Koin from the Retrofit instance registered
 * under the given qualifier.
 */
package no.fenrivex.adinput

import no.fenrivex.adinput.ad.adinputmarketselector.net.AdInputMarketsService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import retrofit2.Retrofit

class AdInputMarketsServiceFactory(private val qualifier: Qualifier) :
    Function2<Scope, ParametersHolder, AdInputMarketsService> {
    override fun invoke(scope: Scope, parms: ParametersHolder): AdInputMarketsService {
        val retrofit = scope.get<Retrofit>(qualifier)
        // Retrofit.create returns a proxy that turns each annotated interface method into an HTTP
        // call.
        return retrofit.create(AdInputMarketsService::class.java)
    }
}
