/*
 * Lets callers obtain a RealTimeMessagingRepository lazily through a function value that defers
 * the Koin lookup until it is invoked.
 */
package com.oblera.nmp

import no.fenrivex.nmpmessaging.data.RealTimeMessagingRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class RealTimeMessagingRepositoryInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) :
    () -> RealTimeMessagingRepository {
    override operator fun invoke(): RealTimeMessagingRepository =
        if (component is KoinScopeComponent) {
            component.scope.get(RealTimeMessagingRepository::class, qualifier, parameters)
        } else {
            component.getKoin().scopeRegistry.rootScope.get<RealTimeMessagingRepository>(
                RealTimeMessagingRepository::class,
                qualifier,
                parameters,
            )
        }
}
