package no.fenrivex.android.navigation.masterdetail

import no.fenrivex.android.screen.MasterDetailsScreenFragment

/**
 * Builds the master pane of a master/details object page; null when type has none.
 */
interface MasterDetailsFactory {
    fun create(type: MasterDetailType, state: MasterDetailState): MasterDetailsScreenFragment<*, *>?
}
