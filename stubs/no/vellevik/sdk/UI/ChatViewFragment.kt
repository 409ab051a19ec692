// Stand-in for the chat-bot SDK in package no.vellevik.sdk (no registry serves it): the classes that its partial copy
// under src/main/java/no/vellevik/sdk and the app use. Not a rebuilt SDK: there is no chat-bot service behind it, so the
// conversation never becomes ready and the chat view stays empty.
package no.vellevik.sdk.UI

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import no.vellevik.sdk.ChatBackend.Objects.ConfigV3

/** The SDK's chat screen is not rebuilt: with no chat-bot service there is no conversation, so it stays empty. */
class ChatViewFragment(
    val customConfig: ConfigV3? = null,
) : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)
}
