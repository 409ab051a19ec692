/*
 * Defers the lookup of a DiscoverViewFactory in the held Koin scope until it is invoked, and
 * resolves it again on every call.
 */
package com.oblera.nmp.realestate.itempage

import no.fenrivex.recommendationsapi.view.DiscoverViewFactory
import org.koin.core.scope.Scope

internal class DiscoverViewFactoryGetter(private val scope: Scope) : () -> DiscoverViewFactory {
    override fun invoke() = scope.get<DiscoverViewFactory>()
}
