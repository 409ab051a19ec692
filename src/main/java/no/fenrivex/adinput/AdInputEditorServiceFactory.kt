/*
 * Creates the AdInputEditorService HTTP client for Koin from a Retrofit instance chosen by
 * qualifier.
 */
package no.fenrivex.adinput

import no.fenrivex.adinput.ad.service.AdInputEditorService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import retrofit2.Retrofit

class AdInputEditorServiceFactory(private val qualifier: Qualifier) :
    Function2<Scope, ParametersHolder, AdInputEditorService> {
    override fun invoke(scope: Scope, parms: ParametersHolder): AdInputEditorService {
        // The qualifier selects one registered Retrofit, and with it the base URL and converters
        // the client uses.
        val retrofit = scope.get<Retrofit>(qualifier)
        return retrofit.create(AdInputEditorService::class.java)
    }
}
