package no.fenrivex.android.customerservice

import android.content.Context
import zendesk.chat.Chat
import zendesk.core.Zendesk
import no.fenrivex.dna.R as DnaR

/**
 * Starts the support SDK (help center and chat) once per process.
 */
object ZendeskInitializer {
    private var initialized = false

    fun init(context: Context) {
        if (initialized) return
        val appContext = context.applicationContext
        Zendesk.INSTANCE.init(appContext, appContext.getString(DnaR.string.brand_help_center_base_url), "", "")
        Chat.INSTANCE.init(appContext, "")
        initialized = true
    }
}
