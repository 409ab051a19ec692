/*
 * Answers whether the master-detail layout is used by reading a boolean resource, so the answer
 * can differ by device configuration.
 */
package com.oblera.nmp.masterdetails

import android.content.Context
import no.fenrivex.android.navigation.R
import no.fenrivex.android.navigation.finnflow.MasterDetailsManager

class MasterDetailsManagerImpl(private val context: Context) : MasterDetailsManager {
    override fun useMasterDetails(): Boolean {
        return context.resources.getBoolean(R.bool.use_master_detail_view)
    }
}
