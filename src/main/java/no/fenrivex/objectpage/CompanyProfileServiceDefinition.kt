/*
 * Supplies CompanyProfileService to Koin by first looking up the Retrofit instance that matches
 * the stored qualifier, then letting Retrofit generate the service from the interface.
 */
package no.fenrivex.objectpage

import com.oblera.nmp.companyprofile.CompanyProfileService
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import retrofit2.Retrofit

class CompanyProfileServiceDefinition(
    private val qualifier: Qualifier?
) : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any? {
        // The lookup throws if no Retrofit matches the qualifier.
        val retrofit: Retrofit = scope.get(qualifier = qualifier)
        return retrofit.create(
            CompanyProfileService::class.java
        )
    }
}
