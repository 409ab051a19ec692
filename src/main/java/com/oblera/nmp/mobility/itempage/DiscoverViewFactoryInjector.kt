/*
 * Supplies a DiscoverViewFactory on demand by resolving it from the Koin scope given at
 * construction.
 */
package com.oblera.nmp.mobility.itempage

import no.fenrivex.recommendationsapi.view.DiscoverViewFactory

import org.koin.core.scope.Scope

internal class DiscoverViewFactoryInjector(private val scope: Scope): Function0<DiscoverViewFactory> {
    override fun invoke(): DiscoverViewFactory = scope.get()
}
