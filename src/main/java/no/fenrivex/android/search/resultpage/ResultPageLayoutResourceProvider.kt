/*
 * Chooses the result-page layout resources: master-detail variants when the injected manager
 * reports master-detail mode, single-pane layouts otherwise.
 */
package no.fenrivex.android.search.resultpage

import no.fenrivex.android.navigation.finnflow.MasterDetailsManager
import no.fenrivex.android.search.R

class ResultPageLayoutResourceProvider(
    private val masterDetailsManager: MasterDetailsManager,
) {

    /**
     * The getter runs on every read, so each caller sees the manager's current answer rather than
     * a cached one.
     */
    val resultPageScreenViewResource: Int
        get() = if (masterDetailsManager.useMasterDetails()) {
            R.layout.resultpage_screen_masterdetail
        } else {
            R.layout.resultpage_screen
        }

    val resultPageContainerScreenViewResource: Int
        get() = if (masterDetailsManager.useMasterDetails()) {
            R.layout.resultpagecontainer_screen_masterdetail
        } else {
            R.layout.resultpagecontainer_screen
        }
}
