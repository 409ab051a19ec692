/*
 * Sealed set of navigation requests a conversation screen can raise, each subclass carrying only
 * the data its destination needs, so a `when` over it can be exhaustive.
 */
package no.fenrivex.nmpmessaging.conversation

import android.net.Uri
import androidx.compose.runtime.Composable
import no.fenrivex.nmpmessaging.GenericBottomSheetDialogState
import no.fenrivex.nmpmessaging.data.Ad

sealed class ConversationEventNavigate {
    /**
     * Singleton with no payload, compared by identity.
     */
    object Back : ConversationEventNavigate()

    class ShowImage(val path: String, val mimeType: String) : ConversationEventNavigate()

    class OpenMap(val uri: Uri) : ConversationEventNavigate()

    class ShowPartnerProfile(val partnerId: String) : ConversationEventNavigate()

    class ShowAd(val ad: Ad) : ConversationEventNavigate()

    class OpenURL(val url: String) : ConversationEventNavigate()

    class ManageAd(val ad: Ad) : ConversationEventNavigate()

    class ShowReportUser(val conversationId: String?) : ConversationEventNavigate()

    class SystemMessageMore(val link: String) : ConversationEventNavigate()

    /**
     * The sheet body is a composable that receives a no-argument callback from whoever renders it;
     * state defaults to null.
     */
    class OpenBottomSheet(
        val state: GenericBottomSheetDialogState? = null,
        val content: @Composable (() -> Unit) -> Unit
    ) : ConversationEventNavigate()
}
