/*
 * Supplies the autocomplete network client to Koin by having the qualified Retrofit instance
 * generate an AutoCompleteService implementation.
 */
package no.fenrivex.android.candidateprofile

import kotlin.jvm.functions.Function2
import no.fenrivex.android.candidateprofile.data.AutoCompleteService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import retrofit2.Retrofit

class AutoCompleteServiceDefinition(private val qualifier: Qualifier) : Function2<Scope, ParametersHolder, AutoCompleteService> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): AutoCompleteService {
        // Retrofit.create makes a new proxy on every call, so whether instances are shared depends
        // on how this definition is registered.
        return scope.get<Retrofit>(qualifier = qualifier).create(AutoCompleteService::class.java)
    }
}
