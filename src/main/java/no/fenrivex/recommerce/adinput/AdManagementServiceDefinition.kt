/*
 * Koin calls this function to build an AdManagementService. It looks up the Retrofit bound under
 * the given qualifier and asks it to implement the interface.
 */
package no.fenrivex.recommerce.adinput

import com.oblera.nmp.foundation.adinput.managead.net.AdManagementService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

import retrofit2.Retrofit

/**
 * Definition of AdManagementService using a Retrofit instance.
 */
class AdManagementServiceDefinition(private val qualifier: Qualifier) :
    Function2<Scope, ParametersHolder, AdManagementService> {
    /**
     * Every call creates a new proxy from the resolved Retrofit. If no Retrofit is bound under the
     * qualifier, scope.get throws.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): AdManagementService =
        scope.get<Retrofit>(qualifier = qualifier).create(AdManagementService::class.java)
}
