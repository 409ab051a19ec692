/*
 * Provides RealtorProfileService by resolving the Retrofit instance registered under the supplied
 * qualifier and having Retrofit generate the interface's implementation.
 */
package no.fenrivex.objectpage

import com.oblera.nmp.companyprofile.RealtorProfileService
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import retrofit2.Retrofit

class RealtorProfileServiceDefinition(private val qualifier: Qualifier?) : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any? {
        // With a null qualifier, the default Retrofit binding is used.
        val retrofit: Retrofit = scope.get(qualifier = qualifier)
        return retrofit.create(RealtorProfileService::class.java)
    }
}
