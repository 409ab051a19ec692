/*
 * Resolves TooltipStorage from Koin on each invocation, preferring the component's scope when it
 * is a KoinScopeComponent and otherwise using the root scope with the given qualifier and lazy
 * parameters.
 */
package com.oblera.nmp

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class TooltipStorageInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> TooltipStorage {
    override operator fun invoke(): TooltipStorage =
        if (component is KoinScopeComponent) {
            component.scope.get(TooltipStorage::class, qualifier, parameters)
        } else {
            component.getKoin().scopeRegistry.rootScope.get<TooltipStorage>(
                TooltipStorage::class,
                qualifier,
                parameters,
            )
        }
}
