/*
 * Supplies light and dark Compose previews of the conversation toolbar, built from sample data
 * made by the inbox factory functions. ConversationToolbarPreview wraps ConversationToolbar in the
 * theme and a background Surface with a fixed UI state. One preview feeds it each scroll parameter
 * value with a long partner name. The other renders ExpandConversationToolbar directly for each
 * partner parameter value. getPreviewConversationEvents supplies an events object whose callbacks
 * do nothing.
 */
package no.fenrivex.nmpmessaging.conversation.header

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.nmpmessaging.ConversationMode
import no.fenrivex.nmpmessaging.conversation.ConversationAdState
import no.fenrivex.nmpmessaging.conversation.ConversationEventNavigate
import no.fenrivex.nmpmessaging.conversation.ConversationEvents
import no.fenrivex.nmpmessaging.conversation.ConversationUiState
import no.fenrivex.nmpmessaging.data.Ad
import no.fenrivex.nmpmessaging.data.Partner
import no.fenrivex.nmpmessaging.inbox.createPartner
import no.fenrivex.nmpmessaging.inbox.createSingleConversationItem
import java.util.Locale

/**
 * Builds a ConversationUiState with a fixed conversation id, an ad already in the Success state,
 * default Conversation mode and the device's default locale. It then passes no-op callbacks, so
 * the toolbar renders with no real behaviour.
 */
@SuppressLint("ktlint:standard:function-naming")
@Composable
private fun ConversationToolbarPreview(
    showExpanded: Boolean,
    ad: Ad,
    partner: Partner,
) {
    NMPTheme {
        Surface(
            color = WarpTheme.colors.background.default,
            content = {
                val uiState =
                    ConversationUiState(
                        conversationId = "cid",
                        participant = partner,
                        adState = ConversationAdState.Success(ad),
                        mode = ConversationMode.Conversation(),
                        locale = Locale.getDefault(),
                    )
                ConversationToolbar(uiState, false, {}, {}, {}, {}, getPreviewConversationEvents(), showExpanded, {})
            },
        )
    }
}

@SuppressLint("ktlint:standard:function-naming")
@Composable
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview
private fun ConversationToolbarPreviewCollapsed(
    @PreviewParameter(ScrollPreviewParameterProvider::class) showExpanded: Boolean,
) {
    val item = createSingleConversationItem()
    // The overlong name lets the preview show how the toolbar lays out a name far longer than
    // usual.
    val partner = createPartner().copy(name = "Maximilian Theodor Oberschwanzenbachtalerhofmeister")
    // If the sample item has no ad, nothing is rendered, because the preview needs an ad to build
    // ConversationAdState.Success.
    item.ad?.let {
        ConversationToolbarPreview(showExpanded, it, partner)
    }
}

@SuppressLint("ktlint:standard:function-naming")
@Composable
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview
private fun ConversationToolbarPreviewPartner(
    @PreviewParameter(PartnerPreviewParameterProvider::class) partner: Partner,
) {
    val item = createSingleConversationItem()
    item.ad?.let { ad ->

        NMPTheme {
            Surface(
                color = WarpTheme.colors.background.default,
                content = {
                    ExpandConversationToolbar(
                        {},
                        getPreviewConversationEvents(),
                        {},
                        partner,
                        ConversationAdState.Success(ad),
                        true,
                    )
                },
            )
        }
    }
}

/**
 * Used by both previews. Each override has an empty body, so navigation and buyer picking are
 * ignored, and onError is never called.
 */
fun getPreviewConversationEvents(): ConversationEvents =
    object : ConversationEvents {
        override fun onNavigate(
            context: Context,
            event: ConversationEventNavigate,
        ) {
        }

        override fun onPickBuyer(
            context: Context,
            mode: ConversationMode,
            onError: () -> Unit,
        ) {
        }
    }
