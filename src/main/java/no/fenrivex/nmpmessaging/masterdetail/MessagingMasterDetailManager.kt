package no.fenrivex.nmpmessaging.masterdetail

import android.content.Context
import no.fenrivex.dna.R

/**
 * On tablets the inbox and the open conversation are shown side by side.
 */
class MessagingMasterDetailManager(
    private val context: Context,
) {
    fun useMasterDetails(): Boolean = context.resources.getBoolean(R.bool.isTablet)
}
