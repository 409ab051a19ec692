/*
 * Adapts the presenter's navigate call into a (NavigationDestination) -> Unit value that forwards
 * each destination unchanged.
 */
package no.fenrivex.objectpage

import no.fenrivex.android.navigation.NavigationDestination

internal class CompanyProfileNavigate(
    private val receiver: ObjectPagePresenter,
) : (NavigationDestination) -> Unit {

    override fun invoke(destination: NavigationDestination) {
        return receiver.navigate(destination)
    }
}
