/*
 * Shows the group messaging screen as Compose content inside a Fragment and turns each user action
 * from NewMessagingRoot into a navigator call or a bottom sheet. The group id comes from the
 * fragment's navigation arguments. The callbacks look up the navigator through the ComposeView's
 * context whenever they fire, rather than holding one. A lifecycle observer is attached to the
 * view lifecycle before the view is returned.
 */
package no.fenrivex.messaging.v2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.profile.navigation.ProfileScreens
import no.fenrivex.messaging.v2.navigation.MessagingScreens
import no.fenrivex.nmpmessaging.NewMessagingRoot
import no.fenrivex.nmpmessaging.showBottomSheet
import theme.FinnTheme
import kotlin.text.toLongOrNull

class ConversationGroupFragment : Fragment() {

    /**
     * The delegate resolves lazily, so the arguments are first read when composition reads
     * groupId, not when the fragment is created.
     */
    private val args: ConversationGroupFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The observer is added to viewLifecycleOwner, so each newly created view gets its own
        // observer bound to that view's lifecycle rather than the fragment's.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
        // Within apply, context refers to the ComposeView's own context, which every callback
        // below uses for navigation.
        return ComposeView(requireContext()).apply {
            setContent {
                FinnTheme {
                    NewMessagingRoot(
                        groupId = args.groupId,
                        onBack = {
                            context.getNavigator().goBack(context)
                        },
                        onOpenProfile = { account ->
                            context.getNavigator().set(context, ProfileScreens.UserPublicProfile(account))
                        },
                        onOpenItem = { id, _ ->
                            id?.let {
                                // A null item id does nothing, and the second callback value is
                                // ignored.
                                context.getNavigator().set(context, GlobalScreens.ObjectPage(it))
                            }
                        },
                        onOpenAd = { ad ->
                            ad?.let {
                                // A non-numeric adId becomes -1, so "123" opens ad 123 while "abc"
                                // opens the screen with -1 and the given title and image.
                                context.getNavigator().set(
                                    context,
                                    GlobalScreens.AdManagement(it.adId.toLongOrNull() ?: -1, it.title, it.imageUrl),
                                )
                            }
                        },
                        onOpenChat = { id ->
                            context.getNavigator().set(
                                context,
                                MessagingScreens.NewConversation(id),
                            )
                        },
                        onGroupCreated = {},
                        onShowBottomSheet = { sheetContent ->
                            showBottomSheet(context, null, sheetContent)
                        },
                    )
                }
            }
        }
    }
}
