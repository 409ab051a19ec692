/*
 * Koin calls this function to build a TjtAdAdminService. It resolves the qualified Retrofit from
 * the scope and asks it for a proxy of the interface.
 */
package no.fenrivex.recommerce.adinput

import no.fenrivex.recommerce.adinput.adsummary.service.TjtAdAdminService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

import retrofit2.Retrofit

/**
 * Definition of TjtAdAdminService using a Retrofit instance.
 */
class TjtAdAdminServiceDefinition(
    private val qualifier: Qualifier
) : Function2<Scope, ParametersHolder, TjtAdAdminService> {
    /**
     * Every call returns a new proxy. If no Retrofit is bound under the qualifier, scope.get
     * throws.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): TjtAdAdminService =
        scope.get<Retrofit>(qualifier = qualifier).create(TjtAdAdminService::class.java)
}
