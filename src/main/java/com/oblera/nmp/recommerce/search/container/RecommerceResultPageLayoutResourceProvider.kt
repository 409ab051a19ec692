/*
 * Chooses which layout resources the recommerce result page inflates, picking master-detail
 * variants whenever the MasterDetailsManager reports that master-details mode is in use and
 * single-pane layouts otherwise.
 */
package com.oblera.nmp.recommerce.search.container

import androidx.compose.runtime.internal.StabilityInferred
import com.oblera.nmp.foundation.search.resultpage.ResultPageLayoutResourceProvider
import com.oblera.nmp.recommerce.search.R
import no.fenrivex.android.navigation.finnflow.MasterDetailsManager

@StabilityInferred(parameters = 0)
class RecommerceResultPageLayoutResourceProvider(val masterDetailsManager: MasterDetailsManager) :
    ResultPageLayoutResourceProvider {

    /**
     * The check runs on every read, so the layout follows the manager's current answer.
     */
    override val resultPageScreenViewResource
        get() = if (masterDetailsManager.useMasterDetails()) {
            R.layout.recommerce_result_page_master_detail
        } else {
            R.layout.recommerce_result_page_screen
        }

    override val resultPageContainerScreenViewResource: Int
        get() = if (masterDetailsManager.useMasterDetails()) {
            R.layout.recommerce_result_page_container_screen_masterdetail
        } else {
            R.layout.recommerce_result_page_container_screen
        }
}
