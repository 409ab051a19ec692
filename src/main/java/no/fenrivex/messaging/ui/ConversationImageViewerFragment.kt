/*
 * Shows a conversation attachment full screen in Compose, taking its path and MIME type from
 * navigation arguments. Dismissing the viewer goes back through the navigator, and a
 * view-lifecycle observer stays registered for as long as the view exists.
 */
package no.fenrivex.messaging.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.navigation.navigator
import no.fenrivex.nmpmessaging.conversation.ConversationImageViewer

class ConversationImageViewerFragment : Fragment() {

    private val args: ConversationImageViewerFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Registered per view lifecycle, so a recreated view gets a fresh observer and the old one
        // is dropped along with its view.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))

        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    ConversationImageViewer(
                        path = args.path,
                        mimeType = args.mimeType,
                        onDismiss = {
                            val context = this@apply.context

                            context.navigator.goBack(context)
                        }
                    )
                }
            }
        }

    }
}
