/*
 * Shows the messaging inbox or a single group as a navigation screen, and picks what to draw from
 * the login state. A null groupId means inbox mode, which has a bottom bar and the "mymessages"
 * Broadcast. A non-null groupId means group mode, with no bottom bar. When the user is logged in,
 * NewMessagingRoot draws the content and its callbacks go through the injected
 * ChatNavigationHelper or the navigator; otherwise a login prompt is shown. The companion builds
 * the MessagingScreens destinations for the inbox and for conversations.
 */
package no.fenrivex.messaging.finnbox

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rxjava2.subscribeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.android.navigation.finnflow.ComposeScreen
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.authdata.LoginState
import no.fenrivex.loggedout.compose.LoggedOutLayout
import no.fenrivex.loginui.SessionHelper
import no.fenrivex.messaging.R
import no.fenrivex.messaging.v2.Broadcast
import no.fenrivex.messaging.v2.navigation.MessagingScreens
import no.fenrivex.nmpmessaging.ChatNavigationHelper
import no.fenrivex.nmpmessaging.ConversationMode
import no.fenrivex.nmpmessaging.NewMessagingRoot
import no.fenrivex.nmpmessaging.showBottomSheet
import no.fenrivex.trust.TrustComponentConfig
import org.koin.core.component.inject

class NewMessagingScreen(
    @field:JsonProperty val groupId: String? = null,
) : ComposeScreen<NewMessagingScreen>() {

    /**
     * Both dependencies are resolved lazily through Koin on first access, which happens inside
     * ScreenContent.
     */
    private val loginState by inject<LoginState>()
    private val navigationHelper by inject<ChatNavigationHelper>()

    override fun isBottombarVisible(): Boolean {
        // The bottom bar appears only in inbox mode.
        return groupId == null
    }

    @Composable
    override fun ScreenContent() {
        val context = LocalContext.current
        // Starting at false makes the logged-out layout render until the observable emits true.
        val isLoggedIn = loginState.isLoggedInObservable().subscribeAsState(initial = false)

        if (isLoggedIn.value) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Group mode skips the Broadcast, while inbox mode adds it.
                if (groupId == null) {
                    Broadcast("mymessages")
                }
                // A null item id is passed to showAd as an empty string, and a null id on delete
                // does nothing. A linked conversation replaces the screen with NewMessaging(false,
                // channelId), so it opens in group mode without the bottom bar.
                NewMessagingRoot(
                    groupId = groupId,
                    onUpClick = {
                        getNavigator(context).goBack(context)
                    },
                    showPartnerProfile = {
                        navigationHelper.showPartnerProfile(context, TrustComponentConfig.sdrnUserId(it))
                    },
                    showItem = { id, _ ->
                        navigationHelper.showAd(context, id?.toString() ?: "")
                    },
                    onDeleteAdConversation = {
                        it?.let { navigationHelper.manageAd(context, it) }
                    },
                    onOpenConversation = { openConversationUrl ->
                        getNavigator(context).set(
                            context,
                            openConversation(conversationId = openConversationUrl)
                        )
                    },
                    onOpenLinkedConversation = { linkedMessageChannelId ->
                        getNavigator(context).set(
                            context,
                            MessagingScreens.NewMessaging(false, linkedMessageChannelId)
                        )
                    },
                    onUrlClicked = { content ->
                        showBottomSheet(context, null, content)
                    }
                )
            }
        } else {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The logged-out branch adds the Broadcast whatever the groupId is.
                Broadcast("mymessages")
                LoggedOutLayout(
                    messageTitle = R.string.messaging_login_title,
                    message = R.string.messaging_login_message,
                    onAuxilaryButtonClick = { SessionHelper.showLoginDialog(context) },
                    onPrimaryButtonClick = { SessionHelper.showLoginDialog(context) }
                )
            }
        }
    }

    /**
     * Equality needs the same runtime class, a true super.equals and an equal groupId, so two
     * screens for the same group compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as NewMessagingScreen

        if (groupId != other.groupId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // This mixes the same groupId that equals compares, keeping equal screens' hashes equal;
        // for example, a null groupId gives 31 times the super hash.
        result = 31 * result + (groupId?.hashCode() ?: 0)
        return result
    }

    companion object {
        /**
         * Only the toolbar flag is set, so the inbox destination carries no channel id.
         */
        fun openInbox(
            showToolbar: Boolean,
        ): MessagingScreens.NewMessaging = MessagingScreens.NewMessaging(
            showToolbar,
        )

        /**
         * Every identifier defaults to null, and mode defaults to a new Conversation() on each
         * call.
         */
        fun openConversation(
            conversationId: String? = null,
            partnerId: String? = null,
            partnerName: String? = null,
            itemId: String? = null,
            mode: ConversationMode = ConversationMode.Conversation()
        ): MessagingScreens = MessagingScreens.NewConversation(
            conversationId = conversationId,
            partnerId = partnerId,
            partnerName = partnerName,
            itemId = itemId,
            mode = mode
        )
    }
}
