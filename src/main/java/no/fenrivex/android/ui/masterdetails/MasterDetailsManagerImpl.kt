/*
 * Reads a boolean resource to decide whether the master-detail layout is used, so the answer
 * follows the current resource configuration.
 */
package no.fenrivex.android.ui.masterdetails

import android.content.Context

import no.fenrivex.android.navigation.R
import no.fenrivex.android.navigation.finnflow.MasterDetailsManager

class MasterDetailsManagerImpl(
    private val context: Context,
) : MasterDetailsManager {

    override fun useMasterDetails(): Boolean {
        return context.resources.getBoolean(R.bool.use_master_detail_view)
    }
}
