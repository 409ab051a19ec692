/*
 * Renders broadcast messages as a stack of closable warning banners inside the app theme.
 * BroadcastView shows a fixed preview item in inspection mode; otherwise it takes a
 * BroadcastManager from the Koin root scope and collects its suspendMessages flow into state.
 * BroadcastContainer keeps only the messages that apply to the given scope and draws one
 * BroadcastMessageItem per message, keyed by messageId. Closing an item either hides it locally
 * for the two TJT scopes or passes its id to the manager's dismissBroadcast. Message text is
 * parsed as HTML, so links render with link styling.
 */
package no.fenrivex.broadcast

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblera.nmp.foundation.shared.utils.getTextLinkStyle
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.kotlinext.isNotNullOrEmpty
import org.koin.core.context.GlobalContext

@Composable
public fun BroadcastView(broadcastScope: BroadcastScope) {
    NMPTheme {
        // In inspection mode the preview item is shown, so the Koin lookup below never runs there.
        if (LocalInspectionMode.current) {
            PreviewBroadcastItem()
        } else {
            val scope = GlobalContext.get().scopeRegistry.rootScope
            // remember keeps the same manager across recompositions; only the root scope lookup
            // above is repeated.
            val broadcastManager = remember { scope.get<BroadcastManager>() }
            // The initial empty list means no banners show until the flow first emits, and
            // collection pauses while the lifecycle is below started.
            val messages =
                broadcastManager.suspendMessages.collectAsStateWithLifecycle(emptyList())
            BroadcastContainer(broadcastScope, messages.value, broadcastManager::dismissBroadcast)
        }
    }
}

@Composable
@Preview(showBackground = true)
private fun PreviewBroadcastView() {
    val mockMessage = BroadcastMessage(
        messageId = "1",
        message = "This is a test broadcast message with a <a href='https://example.com'>link</a>.",
        applicableScopes = listOf(BroadcastScope.DEFAULT_CANDIDATE_WIDE_SCOPE),
    )
    // Draws the same container under NMPTheme(true) and NMPTheme(false), separated by a spacer, so
    // both theme flag values can be compared.
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        NMPTheme(true) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                BroadcastContainer(BroadcastScope.ALL_PAGES, listOf(mockMessage, mockMessage), {})
            }
        }
        Spacer(Modifier.size(WarpTheme.dimensions.space2))
        NMPTheme(false) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                BroadcastContainer(BroadcastScope.ALL_PAGES, listOf(mockMessage, mockMessage), {})
            }
        }
    }
}

@Composable
private fun BroadcastContainer(
    scope: BroadcastScope,
    list: List<BroadcastMessage>,
    function: (String) -> Unit,
) {
    // Keyed on list and scope, so the filter reruns only when either changes; the derivedStateOf
    // block reads no other state.
    val messagesState by remember(list, scope) {
        derivedStateOf {
            list.filter { it.appliesTo(scope) }
        }
    }

    Column(
        modifier = Modifier
            .background(WarpTheme.colors.background.default)
            .fillMaxWidth()
            .shadow(WarpTheme.dimensions.shadowSmall),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Keying by messageId ties each remembered showBroadcast to its own message, so a hidden
        // message stays hidden when others are added or removed.
        messagesState.forEach { broadcastMessage ->
            key(broadcastMessage.messageId) {
                // Local visibility, used where a message is hidden instead of dismissed
                val showBroadcast = remember {
                    mutableStateOf(true)
                }
                // Messages with null or empty text are skipped even when they apply to the scope.
                if (showBroadcast.value && broadcastMessage.message.isNotNullOrEmpty()) {
                    BroadcastMessageItem(broadcastMessage) {
                        // For these two scopes closing only flips local state: the message stays
                        // in the manager's list and shows again once this container leaves
                        // composition and returns, because remembered state is lost.
                        if (scope == BroadcastScope.TJT_OVERVIEW || scope == BroadcastScope.TJT_MAKE_OFFER) {
                            showBroadcast.value = false
                        } else {
                            // Other scopes hand the id to the callback, which is dismissBroadcast
                            // in BroadcastView; closing a message with a null messageId does
                            // nothing.
                            broadcastMessage.messageId?.let { messageId ->
                                function(messageId)
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun BroadcastMessageItem(message: BroadcastMessage, function: () -> Unit) {
    // semantics(true) merges descendants, so accessibility services treat the icon, text and close
    // button as one node.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius1))
            .background(WarpTheme.colors.background.warningSubtle)
            .padding(
                start = WarpTheme.dimensions.space2,
                top = WarpTheme.dimensions.space05,
                bottom = WarpTheme.dimensions.space05
            )
            .semantics(true) {},
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        WarpIcon(
            icon = WarpIconResource(
                WarpIconResources.warning.vector,
                stringResource(R.string.important_announcement)
            ),
            size = WarpTheme.dimensions.icon.small,
            tint = WarpTheme.colors.icon.warning
        )
        // weight(1f) gives the text all remaining width, which keeps the close button at the end
        // of the row; a null message becomes an empty HTML string.
        WarpText(
            modifier = Modifier
                .weight(1f)
                .padding(start = WarpTheme.dimensions.space2),
            text = AnnotatedString.fromHtml(
                htmlString = message.message ?: "",
                linkStyles = getTextLinkStyle(true)
            ),
            style = WarpTextStyle.Body
        )
        // onClick is the lambda built in BroadcastContainer, so the choice between hiding and
        // dismissing is made there.
        IconButton(onClick = function) {
            WarpIcon(icon = WarpIconResources.close)
        }
    }
}

@Composable
@Preview(showBackground = true)
private fun PreviewBroadcastItem() {
    // Also shown by BroadcastView whenever it runs in inspection mode.
    val mockMessage = BroadcastMessage(
        messageId = "1",
        message = "This is a test broadcast message with a <a href='https://example.com'>link</a>.",
        applicableScopes = listOf(BroadcastScope.DEFAULT_CANDIDATE_WIDE_SCOPE),
    )
    NMPTheme {
        BroadcastContainer(BroadcastScope.ALL_PAGES, listOf(mockMessage), {})
    }
}
