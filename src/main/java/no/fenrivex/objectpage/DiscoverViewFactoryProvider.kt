/*
 * Resolves a DiscoverViewFactory from the held Koin scope each time the function is invoked, not
 * at construction.
 */
package no.fenrivex.objectpage

import no.fenrivex.recommendationsapi.view.DiscoverViewFactory
import org.koin.core.scope.Scope

class DiscoverViewFactoryProvider(private val scope: Scope) : () -> DiscoverViewFactory {
    override fun invoke(): DiscoverViewFactory {
        return scope.get()
    }
}
