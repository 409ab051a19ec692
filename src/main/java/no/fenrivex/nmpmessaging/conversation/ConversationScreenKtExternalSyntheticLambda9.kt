/*
 * Captures every argument of a conversation view call so it can be run again as a (Composer, Int)
 * -> Unit. On invoke, it passes them all on to recomposeConversationView.
 */
package no.fenrivex.nmpmessaging.conversation

import androidx.compose.runtime.Composer

class ConversationScreenKtExternalSyntheticLambda9(
    val uiState: ConversationUiState,
    val events: ConversationEvents,
    val conversationState: ConversationState,
    val enabled: Boolean,
    val onBack: Function0<*>,
    val onInputChange: Function1<*, *>,
    val attachmentHandler: AttachmentHandler,
    val onLoadMore: Function0<*>,
    val onAttachmentClick: Function2<*, *, *>,
    val onMessageClick: Function1<*, *>,
    val onMessageLongClick: Function1<*, *>,
    val onLinkClick: Function1<*, *>,
    val onImageClick: Function1<*, *>,
    val resendMessage: Function0<*>,
    val messageContent: Function3<*, *, *, *>,
    val onAttachmentDownload: Function2<*, *, *>,
    val downloadingItems: Map<Long, String>,
    val changed: Int,
    val changed1: Int,
    val defaults: Int
) : (Composer, Int) -> Unit {
    /**
     * changed, changed1 and defaults stay fixed at construction, while composer and changedFlags
     * come from each call. Most callbacks are held as star-projected function types, so the
     * compiler cannot catch arguments given in the wrong order.
     */
    override fun invoke(composer: Composer, changedFlags: Int) {
        recomposeConversationView(uiState, events, conversationState, enabled, onBack, onInputChange, attachmentHandler, onLoadMore, onAttachmentClick, onMessageClick, onMessageLongClick, onLinkClick, onImageClick, resendMessage, messageContent, onAttachmentDownload, downloadingItems, changed, changed1, defaults, composer, changedFlags)
    }
}
