/*
 * Chooses the layout resources for the real-estate result page and its container, using either
 * master-detail or single-pane variants. Each getter calls `useMasterDetails` again on every read,
 * so it reflects the current mode rather than the mode at construction.
 */
package com.oblera.nmp.realestate.search.container

import com.oblera.nmp.foundation.search.resultpage.ResultPageLayoutResourceProvider
import com.oblera.nmp.realestate.search.R
import no.fenrivex.android.navigation.finnflow.MasterDetailsManager

class RealEstateResultPageLayoutResourceProvider(
    private val masterDetailsManager: MasterDetailsManager,
) : ResultPageLayoutResourceProvider {
    override val resultPageScreenViewResource: Int
        get() = if (masterDetailsManager.useMasterDetails()) {
            R.layout.real_estate_resultpage_screen_masterdetail
        } else {
            R.layout.real_estate_resultpage_screen
        }

    override val resultPageContainerScreenViewResource: Int
        get() = if (masterDetailsManager.useMasterDetails()) {
            R.layout.real_estate_result_page_container_screen_masterdetail
        } else {
            R.layout.real_estate_result_page_container_screen
        }
}
