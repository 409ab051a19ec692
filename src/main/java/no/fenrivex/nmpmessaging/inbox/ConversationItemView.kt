/*
 * Draws inbox rows with Compose. ConversationItem lays out one row as three parts: an image, a
 * text column, and a date and unread badge column. Its text depends on whether the item is a
 * single conversation or a group with several partners. It uses InboxConversationItemImage and
 * ConversationItemTitle for the image and title, and lets the caller overlay content on the image.
 * A click goes to the open callback, or to toggleSelected in selection mode. A long press always
 * goes to the long-press callback. SoldRibbon is a small coloured label for an ad's status.
 */
package no.fenrivex.nmpmessaging.inbox

import android.text.format.DateUtils
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.nmpmessaging.data.ConversationItem
import no.fenrivex.nmpmessaging.data.MultiConversationItem
import no.fenrivex.nmpmessaging.data.SingleConversationItem

/**
 * One inbox row: the ad image, the title, the partner and last message, when it was sent, and an
 * unread count. In selection mode a tap toggles the row instead of opening it.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ConversationItem(
    conversationItem: ConversationItem,
    toggleSelected: (ConversationItem) -> Unit,
    selected: Boolean,
    selectionMode: Boolean,
    selectedConversation: String?,
    onConversationItemClicked: (ConversationItem) -> Unit,
    onConversationItemLongPress: (ConversationItem) -> Unit,
    conversationItemImage: @Composable (ConversationItem) -> Unit,
    title: String,
) {
    // A row is shaded when it is selected or when it is the conversation currently open. For
    // example, with selectedConversation "conversation-1", that row is shaded even while
    // unselected.
    val highlighted = selected || conversationItem.id == selectedConversation
    // The background goes before the click modifier and padding, so the shade and the touch area
    // cover the whole row, padding included.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (highlighted) WarpTheme.colors.background.subtle else WarpTheme.colors.background.default)
            .combinedClickable(
                onClick = {
                    if (selectionMode) toggleSelected(conversationItem) else onConversationItemClicked(conversationItem)
                },
                onLongClick = { onConversationItemLongPress(conversationItem) },
            )
            .padding(horizontal = WarpTheme.dimensions.space2, vertical = WarpTheme.dimensions.space15),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The checkbox appears only in selection mode and toggles through the same callback as a
        // row click.
        if (selectionMode) {
            Checkbox(checked = selected, onCheckedChange = { toggleSelected(conversationItem) })
        }
        // Box stacks its children in order, so the caller's conversationItemImage is drawn on top
        // of the ad image, for example a status label.
        Box {
            InboxConversationItemImage(conversationItem, PaddingValues(0.dp))
            conversationItemImage(conversationItem)
        }
        Spacer(modifier = Modifier.width(WarpTheme.dimensions.space15))
        // weight(1f) gives the text column all width left over. The date column keeps its size at
        // the end, and long text is cut with an ellipsis.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            ConversationItemTitle(title)
            // This when has no else branch. Because the date and unread blocks below use when as
            // an expression, a new ConversationItem subtype needs branches in all three places.
            when (conversationItem) {
                is SingleConversationItem -> {
                    // With no partner name, the row shows only the title and message preview.
                    conversationItem.partner.name?.let {
                        WarpText(text = it, style = WarpTextStyle.Detail, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    }
                    // The preview turns bold while the conversation has unread messages.
                    WarpText(
                        text = conversationItem.lastMessagePreview,
                        style = if (conversationItem.unreadCount > 0) WarpTextStyle.CaptionStrong else WarpTextStyle.Caption,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                is MultiConversationItem -> WarpText(
                    text = conversationItem.partners.mapNotNull { it.name }.joinToString(),
                    style = WarpTextStyle.Detail,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        // End-aligned so the date and badge line up on the right edge.
        Column(horizontalAlignment = Alignment.End) {
            val date = when (conversationItem) {
                is SingleConversationItem -> conversationItem.lastMessageDate
                is MultiConversationItem -> conversationItem.lastMessageDate
            }
            // With no last message date, no time text is drawn.
            date?.let {
                // The time is shown relative to now in Android's wording, such as "5 minutes ago"
                // for a message sent five minutes earlier.
                WarpText(
                    text = DateUtils.getRelativeTimeSpanString(it.time).toString(),
                    style = WarpTextStyle.Detail,
                )
            }
            val unread = when (conversationItem) {
                is SingleConversationItem -> conversationItem.unreadCount
                is MultiConversationItem -> conversationItem.unreadCount
            }
            // The badge shows only for a positive count; zero draws nothing.
            if (unread > 0) {
                Box(
                    modifier = Modifier
                        .padding(top = 4.dp)
                        .clip(CircleShape)
                        .background(WarpTheme.colors.background.primary)
                        .padding(horizontal = 6.dp, vertical = 2.dp),
                ) {
                    // Inverted text colour keeps the count readable on the primary-coloured
                    // circle.
                    WarpText(text = unread.toString(), style = WarpTextStyle.Detail, color = WarpTheme.colors.text.inverted)
                }
            }
        }
    }
}

/**
 * A single-line title in the Title3 style that ends with an ellipsis when too long.
 */
@Composable
fun ConversationItemTitle(title: String) {
    WarpText(text = title, style = WarpTextStyle.Title3, maxLines = 1, overflow = TextOverflow.Ellipsis)
}

/**
 * The ad image of a row, or a plain placeholder when the ad has none.
 */
@Composable
fun InboxConversationItemImage(item: ConversationItem, paddingValues: PaddingValues) {
    // A missing image becomes an empty model that loads nothing, so only the subtle background
    // shows inside the 56 dp rounded square.
    GlideImage(
        imageModel = item.ad?.image ?: "",
        modifier = Modifier
            .padding(paddingValues)
            .size(56.dp)
            .clip(RoundedCornerShape(WarpTheme.dimensions.space05))
            .background(WarpTheme.colors.background.subtle),
    )
}

/**
 * The ad's status, such as sold, on a coloured label.
 */
@Composable
fun SoldRibbon(text: String, backgroundColor: Color) {
    // Clipping before the background rounds the label's corners, and the padding is applied inside
    // the colour.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(4.dp))
            .background(backgroundColor)
            .padding(horizontal = 6.dp, vertical = 2.dp),
    ) {
        WarpText(text = text, style = WarpTextStyle.Detail)
    }
}
