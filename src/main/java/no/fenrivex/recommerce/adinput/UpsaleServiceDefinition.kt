/*
 * Koin calls this function to build an UpsaleService. It resolves the Retrofit registered under
 * the given qualifier and creates a proxy for the interface.
 */
package no.fenrivex.recommerce.adinput

import com.oblera.nmp.foundation.adinput.managead.upsale.UpsaleService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

import retrofit2.Retrofit

/**
 * Definition of UpsaleService using a Retrofit instance.
 */
class UpsaleServiceDefinition(private val qualifier: Qualifier) :
    Function2<Scope, ParametersHolder, UpsaleService> {

    /**
     * A Retrofit under a different qualifier would send these calls to its own base URL.
     * UpsaleService must remain an interface for Retrofit.create to accept it.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): UpsaleService =
        scope.get<Retrofit>(qualifier = qualifier).create(UpsaleService::class.java)
}
