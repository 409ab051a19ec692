/*
 * Hosts the messaging screen in a fragment and shows either the messaging UI or a logged-out
 * prompt, depending on the injected login state. The fragment builds a ComposeView whose content
 * watches the login observable, and each emission recomposes the content and can switch between
 * the two branches. In the logged-in branch, each user action reported by NewMessagingRoot becomes
 * a navigator call or a bottom sheet, using the view's context. In the logged-out branch, both
 * buttons open the login dialog.
 */
package no.fenrivex.messaging.v2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.rxjava2.subscribeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.profile.navigation.ProfileScreens
import no.fenrivex.authdata.LoginState
import no.fenrivex.loggedout.compose.LoggedOutLayout
import no.fenrivex.loginui.SessionHelper
import no.fenrivex.messaging.R
import no.fenrivex.messaging.v2.navigation.MessagingScreens
import no.fenrivex.nmpmessaging.NewMessagingRoot
import no.fenrivex.nmpmessaging.showBottomSheet
import org.koin.android.ext.android.inject
import theme.FinnTheme

class MessagingFragment : Fragment() {

    /**
     * Koin's inject() is lazy, so the instance is first resolved when composition reads it inside
     * onCreateView, not when the fragment is constructed.
     */
    private val loginState: LoginState by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The view is returned directly with no layout inflation. The callbacks below use this
        // view's context at click time rather than capturing an activity reference here.
        return ComposeView(requireContext()).also { view ->
            view.setContent {
                FinnTheme {
                    // The initial value false means the logged-out branch renders until the
                    // observable first emits. Each later emission recomposes and can swap
                    // branches, and the Rx subscription is disposed when this content leaves
                    // composition.
                    if (loginState.isLoggedInObservable().subscribeAsState(false).value) {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // Called the same way in both branches, so it runs whichever login
                            // state is shown.
                            Broadcast("mymessages")
                            NewMessagingRoot(
                                onBack = {
                                    view.context.getNavigator().goBack(view.context)
                                },
                                onProfileClick = { sellerId ->
                                    view.context.getNavigator().set(
                                        view.context,
                                        ProfileScreens.UserPublicProfile(sellerId),
                                    )
                                },
                                onObjectClick = { objectId, _ ->
                                    objectId?.let {
                                        // A null objectId makes the click do nothing, and the
                                        // second callback argument is ignored.
                                        view.context.getNavigator().set(
                                            view.context,
                                            GlobalScreens.ObjectPage(it),
                                        )
                                    }
                                },
                                onAdClick = { ad ->
                                    ad?.let {
                                        // adId is a string. A non-numeric value such as "abc"
                                        // becomes -1L instead of throwing, while "123" becomes
                                        // 123L.
                                        view.context.getNavigator().set(
                                            view.context,
                                            GlobalScreens.AdManagement(
                                                it.adId.toLongOrNull() ?: -1L,
                                                it.title,
                                                it.imageUrl,
                                            ),
                                        )
                                    }
                                },
                                onNewConversation = { sellerId ->
                                    view.context.getNavigator().set(
                                        view.context,
                                        MessagingScreens.NewConversation(sellerId),
                                    )
                                },
                                onConversationGroup = { conversationId ->
                                    view.context.getNavigator().set(
                                        view.context,
                                        MessagingScreens.ConversationGroup(conversationId),
                                    )
                                },
                                onShowBottomSheet = { sheet ->
                                    view.context.showBottomSheet(null, sheet)
                                },
                            )
                        }
                    } else {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            Broadcast("mymessages")
                            // Both the action button and the login button run the same handler and
                            // open the login dialog.
                            LoggedOutLayout(
                                titleRes = R.string.messaging_login_title,
                                subTitleRes = R.string.messaging_login_message,
                                onActionClick = {
                                    SessionHelper.showLoginDialog(view.context)
                                },
                                onLoginClick = {
                                    SessionHelper.showLoginDialog(view.context)
                                },
                            )
                        }
                    }
                }
            }
        }
    }
}
