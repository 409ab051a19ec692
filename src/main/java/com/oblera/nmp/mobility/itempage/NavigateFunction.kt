/*
 * Wraps the presenter's navigate call as a one-argument function value that forwards each
 * destination unchanged.
 */
package com.oblera.nmp.mobility.itempage

import no.fenrivex.android.navigation.NavigationDestination

class NavigateFunction(private val receiver: MobilityItemPagePresenter) :
    Function1<NavigationDestination, Unit> {
    override fun invoke(destination: NavigationDestination) =
        receiver.navigate(destination)
}
