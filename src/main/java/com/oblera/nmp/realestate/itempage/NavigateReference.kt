/*
 * Wraps presenter navigation as a function that takes a NavigationDestination and forwards it
 * unchanged.
 */
package com.oblera.nmp.realestate.itempage

import no.fenrivex.android.navigation.NavigationDestination

class NavigateReference(private val receiver: RealestateItemPagePresenter) :
    (NavigationDestination) -> Unit {
    override fun invoke(destination: NavigationDestination) {
        receiver.navigate(destination)
    }
}
