/*
 * Opens the messages tab from two link forms. A path under "/messages/id" with exactly three
 * segments opens the inbox with that conversation on top. A path whose only segment is "messages"
 * opens the inbox alone.
 */
package com.oblera.nmp.deeplinks

import android.content.Intent
import no.fenrivex.android.navigation.NavigationHistory
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.messaging.ui.navigation.MessagingScreens

class MessagingIntentHandler : IntentHandler {
    override fun createHistory(intent: Intent): NavigationHistory? {
        val uri = intent.data ?: return null
        val uriPath = uri.path ?: return null

        return when {
            // "/messages/id/abc" gives conversation id "abc"; "/messages/id" alone (two segments)
            // or deeper paths fall through and return null.
            uriPath.startsWith(PATH_CONVERSATION) && uri.pathSegments.size == 3 -> {
                val conversationId = uri.lastPathSegment ?: return null
                NavigationHistory(
                    screens = listOf(
                        MessagingScreens.Inbox,
                        MessagingScreens.openConversation(conversationId),
                    ),
                    tabKey = TabKey.MESSAGES,
                )
            }

            // PATH_INBOX has no slash because it is compared with a decoded segment, not with the
            // raw path.
            uri.pathSegments.firstOrNull() == PATH_INBOX && uri.pathSegments.size == 1 -> {
                NavigationHistory(
                    screens = listOf(MessagingScreens.Inbox),
                    tabKey = TabKey.MESSAGES,
                )
            }

            else -> null
        }
    }

    private companion object {
        private const val PATH_INBOX = "messages"
        private const val PATH_CONVERSATION = "/messages/id"
    }
}
