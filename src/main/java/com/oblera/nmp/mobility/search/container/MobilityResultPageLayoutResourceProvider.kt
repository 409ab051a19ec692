/*
 * Chooses the layout resources for the mobility result page and its container. It picks the
 * master-detail variant whenever useMasterDetails() returns true and the single-pane layout
 * otherwise. Both getters ask again on every read, so the choice follows the manager's current
 * answer rather than being fixed at construction.
 */
package com.oblera.nmp.mobility.search.container

import com.oblera.nmp.foundation.search.resultpage.ResultPageLayoutResourceProvider
import com.oblera.nmp.mobility.search.R

import no.fenrivex.android.navigation.finnflow.MasterDetailsManager

class MobilityResultPageLayoutResourceProvider(
    private val masterDetailsManager: MasterDetailsManager,
) : ResultPageLayoutResourceProvider {
    override val resultPageScreenViewResource: Int
        get() = if (masterDetailsManager.useMasterDetails()) {
            R.layout.mobility_resultpage_screen_masterdetail
        } else {
            R.layout.mobility_resultpage_screen
        }

    override val resultPageContainerScreenViewResource: Int
        get() = if (masterDetailsManager.useMasterDetails()) {
            R.layout.mobility_result_page_container_screen_masterdetail
        } else {
            R.layout.mobility_result_page_container_screen
        }
}
