/*
 * Resolves a BottomNavigationImageLoader from Koin each time it is invoked, so the loader can be
 * handed around as a plain factory function. The lookup uses the component's own scope when it has
 * one and otherwise the root scope, passing the qualifier and lazy parameters through.
 */
package com.oblera.nmp

import no.fenrivex.android.bottombar.ui.BottomNavigationImageLoader
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class BottomNavigationImageLoaderInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> BottomNavigationImageLoader {
    override operator fun invoke(): BottomNavigationImageLoader =
        if (component is KoinScopeComponent) {
            component.scope.get(BottomNavigationImageLoader::class, qualifier, parameters)
        } else {
            component.getKoin().scopeRegistry.rootScope.get<BottomNavigationImageLoader>(
                BottomNavigationImageLoader::class,
                qualifier,
                parameters,
            )
        }
}
