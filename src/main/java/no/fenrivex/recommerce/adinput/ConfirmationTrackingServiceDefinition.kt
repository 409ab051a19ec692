/*
 * Koin calls this function to build a ConfirmationTrackingService. It resolves the Retrofit
 * registered under the given qualifier and creates a proxy for the interface.
 */
package no.fenrivex.recommerce.adinput

import com.oblera.nmp.foundation.adinput.confirmation.ConfirmationTrackingService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

import retrofit2.Retrofit

/**
 * Definition of ConfirmationTrackingService using a Retrofit instance.
 */
class ConfirmationTrackingServiceDefinition(private val qualifier: Qualifier) :
    Function2<Scope, ParametersHolder, ConfirmationTrackingService> {

    /**
     * Each invocation returns a new proxy. If the scope has no Retrofit for this qualifier,
     * scope.get throws before any proxy is made.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ConfirmationTrackingService =
        scope.get<Retrofit>(qualifier = qualifier).create(ConfirmationTrackingService::class.java)
}
