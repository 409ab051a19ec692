package no.fenrivex.nmpmessaging.conversation.header

import androidx.compose.ui.unit.dp

/**
 * Image sizes of the conversation header, collapsed while the keyboard is open and expanded
 * otherwise.
 */
object ConversationToolbar {
    val collapsedProfileImageSize = 32.dp
    val expandedProfileImageSize = 48.dp
    val collapsedAdImageSize = 40.dp
    val expandedAdImageSize = 64.dp
}
