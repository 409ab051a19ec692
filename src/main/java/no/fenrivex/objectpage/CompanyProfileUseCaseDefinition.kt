/*
 * Builds a CompanyProfileUseCase around the CompanyProfileService that the scope holds, so that
 * service must be registered in the same Koin graph.
 */
package no.fenrivex.objectpage

import com.oblera.nmp.companyprofile.CompanyProfileService
import com.oblera.nmp.companyprofile.CompanyProfileUseCase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CompanyProfileUseCaseDefinition : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any? {
        // The lookup has no qualifier, so only an unqualified service binding matches.
        val companyProfileService = scope.get<CompanyProfileService>()
        return CompanyProfileUseCase(companyProfileService)
    }
}
