/*
 * Creates an AdTypeService for Koin from the Retrofit instance bound under the stored qualifier,
 * and Retrofit generates the interface's implementation.
 */
package no.fenrivex.objectpage

import no.fenrivex.objectpage.adType.AdTypeService
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import retrofit2.Retrofit

class AdTypeServiceDefinition(
    private val qualifier: Qualifier?
) : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any? {
        // A null qualifier selects the unqualified Retrofit binding.
        val retrofit = scope.get<Retrofit>(qualifier)
        return retrofit.create(AdTypeService::class.java)
    }
}
