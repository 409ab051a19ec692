package no.fenrivex.messaging.util

import android.net.Uri
import no.fenrivex.android.AppEnvironment

object ReportUserHelper {

    /**
     * @return url to report a user inside a conversation
     * @param conversationId id of currently active conversation
     */
    fun createReportUserUrl(conversationId: String?): String {
        val builder = Uri.Builder()
        builder.encodedPath(AppEnvironment.webServer + "report/message")
        // A null conversation id leaves out the query parameter, giving the bare report URL.
        conversationId?.let { builder.appendQueryParameter("conversationId", it) }
        return builder.build().toString()
    }

}
