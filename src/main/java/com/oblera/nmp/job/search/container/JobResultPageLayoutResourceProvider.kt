/*
 * Picks the result-page and container layouts by whether MasterDetailsManager reports
 * master-details mode. Both getters ask again on every read, so the choice is not cached and can
 * follow a change in that mode.
 */
package com.oblera.nmp.job.search.container

import androidx.annotation.LayoutRes
import com.oblera.nmp.foundation.search.resultpage.ResultPageLayoutResourceProvider
import com.oblera.nmp.job.search.R
import no.fenrivex.android.navigation.finnflow.MasterDetailsManager

class JobResultPageLayoutResourceProvider(private val masterDetailsManager: MasterDetailsManager) :
    ResultPageLayoutResourceProvider {
    @get:LayoutRes
    override val resultPageScreenViewResource: Int get() {
        return if (masterDetailsManager.useMasterDetails()) {
            R.layout.job_resultpage_screen_masterdetail
        } else {
            R.layout.job_resultpage_screen
        }
    }

    @get:LayoutRes
    override val resultPageContainerScreenViewResource: Int get() {
        return if (masterDetailsManager.useMasterDetails()) {
            R.layout.job_result_page_container_screen_masterdetail
        } else {
            R.layout.job_result_page_container_screen
        }
    }
}
