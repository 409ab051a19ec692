package no.fenrivex.android.customerservice

import android.content.Context
import com.oblera.nmp.android.log.NmpLog
import no.fenrivex.android.customerservice.chatbot.boost.BoostEventDetail
import no.fenrivex.androidutils.ActivityUtils
import org.koin.core.context.GlobalContext
import no.fenrivex.dna.R as DnaR

object CustomerSupport {

    fun openHelpCenter(context: Context) {
        ActivityUtils.openBrowser(context, context.getString(DnaR.string.brand_help_center_base_url))
    }

    /**
     * Hands the conversation from the chat bot over to a human agent in the support chat.
     */
    fun startLiveChat(context: Context, visitorPath: String?, eventDetail: BoostEventDetail?) {
        ZendeskInitializer.init(context)
        ChatController(context.applicationContext, GlobalContext.get().get())
            .startLiveChatZendesk(context, visitorPath, eventDetail)
    }

    /**
     * The support SDK in this build has no request provider, so the feedback is only logged.
     */
    fun createAppFeedbackRequest(comment: String) {
        NmpLog.i(this, "App feedback request: $comment")
    }
}
