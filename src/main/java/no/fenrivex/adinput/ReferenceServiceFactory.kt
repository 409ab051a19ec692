/*
 * Creates the ReferenceService HTTP client for Koin from a Retrofit instance chosen by qualifier.
 */
package no.fenrivex.adinput

import no.fenrivex.adinput.ad.editor.widget.reference.net.ReferenceService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import retrofit2.Retrofit

class ReferenceServiceFactory(private val qualifier: Qualifier) :
    Function2<Scope, ParametersHolder, ReferenceService> {
    override fun invoke(scope: Scope, parms: ParametersHolder): ReferenceService {
        // The qualifier picks one registered Retrofit, so its base URL and converters apply to
        // every reference call.
        val retrofit = scope.get<Retrofit>(qualifier)
        return retrofit.create(ReferenceService::class.java)
    }
}
