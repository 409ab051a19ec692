/*
 * Builds the conversation's header item inside NMPTheme: a full-width column holding the
 * disclaimer, followed by exactly one of two rows. While uiState.canLoadMore is true, a centered
 * spinner is shown. Once it is false, the expanded toolbar appears with the partner, ad state,
 * conversation-mode flag and navigation callbacks. The profile callback forwards to
 * navigateToProfile with the events and the stored Context. The flag is re-read on each
 * composition, so flipping it swaps the spinner for the toolbar.
 */
package no.fenrivex.nmpmessaging.conversation

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpSpinner
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.nmpmessaging.conversation.header.Disclaimer
import no.fenrivex.nmpmessaging.conversation.header.ExpandConversationToolbar

/**
 * Renders the conversation header item: the disclaimer, followed by either a loading indicator or the toolbar.
 */
internal class ConversationItemContent(
    private val uiState: ConversationUiState,
    private val navigateToAd: () -> Unit,
    private val events: ConversationEvents,
    private val context: Context
) {

    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        NMPTheme {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = WarpTheme.dimensions.space2),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Disclaimer()
            }
            // The spinner and the toolbar never appear together, so the toolbar stays hidden until
            // loading more is no longer possible.
            if (uiState.canLoadMore) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = WarpTheme.dimensions.space2),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    WarpSpinner()
                }
            } else {
                // isConversationMode is computed here at composition time rather than stored, so
                // it follows the current uiState.
                ExpandConversationToolbar(
                    navigateToAd = navigateToAd,
                    events = events,
                    navigateToProfile = {
                        if (!uiState.partner.anonymous) {
                            // For an anonymous partner the callback still exists but does nothing,
                            // so tapping the profile entry is a no-op instead of opening a
                            // profile.
                            navigateToProfile(uiState.partner, events, context)
                        }
                    },
                    partner = uiState.partner,
                    adState = uiState.adState,
                    isConversationMode = uiState.isConversationMode()
                )
            }
        }
    }
}
