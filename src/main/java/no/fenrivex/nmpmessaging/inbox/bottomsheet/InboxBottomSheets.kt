/*
 * Builds the Compose bottom sheets for inbox conversations: header composables fill the header
 * slot of InboxBottomSheet, and BottomSheetItem rows forward taps to caller-supplied callbacks.
 * Both conversation sheets put their delete action behind DeleteConversationDialog, whose
 * visibility lives in remembered state. Only the dialog's confirm button calls the delete
 * callback, and it clears that state first so the dialog closes. The single-conversation sheet
 * shows a row only when its option is in the options list it receives.
 */
package no.fenrivex.nmpmessaging.inbox.bottomsheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

import com.bumptech.glide.request.RequestOptions
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpIconResources
import com.skydoves.landscapist.glide.GlideImage

import no.fenrivex.nmpmessaging.DeleteConversationDialog
import no.fenrivex.nmpmessaging.R
import no.fenrivex.nmpmessaging.SelectionState
import no.fenrivex.nmpmessaging.components.BottomSheetItem
import no.fenrivex.nmpmessaging.components.InboxBottomSheet
import no.fenrivex.nmpmessaging.data.Ad
import no.fenrivex.nmpmessaging.data.ConversationItem
import no.fenrivex.nmpmessaging.data.MultiConversationItem
import no.fenrivex.nmpmessaging.data.Partner
import no.fenrivex.nmpmessaging.data.SingleConversationItem
import no.fenrivex.nmpmessaging.inbox.ConversationItemTitle
import no.fenrivex.nmpmessaging.inbox.InboxConversationItemImage
import no.fenrivex.nmpmessaging.inbox.SoldRibbon

/**
 * Lays out the conversation image beside a text column. The row's IntrinsicSize.Min height lets
 * the column fill the image's height, so SpaceEvenly spreads the title, the count and the ribbon
 * over that height.
 */
@Composable
fun ConversationItemBottomSheetHeader(item: ConversationItem) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The padding has no start value, so the image sits flush with the row's leading edge.
        InboxConversationItemImage(item, PaddingValues(top = 6.dp, end = 6.dp, bottom = 6.dp))
        Spacer(modifier = Modifier.size(WarpDimensions.space2))
        Column(
            modifier = Modifier.fillMaxHeight(),
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.Start
        ) {
            // A conversation whose ad is null still gets a title, taken from the not-available
            // string.
            ConversationItemTitle(item.ad?.title ?: stringResource(R.string.inbox_ad_not_available_title))
            // Only grouped items show a conversation count. The count goes in twice: once to pick
            // the plural form and once as the format argument. For example, 3 selects the matching
            // plural form and prints 3.
            if (item is MultiConversationItem) {
                val totalNumberOfPartners = item.totalNumberOfPartners
                WarpText(pluralStringResource(R.plurals.n_conversations, totalNumberOfPartners, totalNumberOfPartners))
            }
            // The sold ribbon appears only when both the ad and its status are non-null.
            item.ad?.status?.let {
                SoldRibbon(it.text, it.ribbonColor)
            }
        }
    }
}

/**
 * Header for a conversation partner, with a round 64dp avatar beside the name. A null partner
 * still renders, using a null image model and an empty name.
 */
@Composable
fun UserInfoBottomSheetHeader(partner: Partner?) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .padding(top = 12.dp, bottom = 6.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        val density = LocalDensity.current
        // Converts the 64dp avatar size to whole pixels so Glide's override loads the image at
        // display size. At density 2.0 this is 128 px; toInt drops any fraction.
        val imageSize = with(density) { 64.dp.toPx() }.toInt()
        GlideImage(
            partner?.avatar,
            Modifier
                .size(64.dp)
                .clip(CircleShape),
            requestOptions = {
                RequestOptions().override(imageSize)
            },
            contentScale = ContentScale.Crop,
            placeHolder = painterResource(R.drawable.avatar),
            error = painterResource(R.drawable.avatar),
            previewPlaceholder = R.drawable.person_placeholder
        )
        Spacer(modifier = Modifier.size(WarpDimensions.space2))
        Column(
            modifier = Modifier.fillMaxHeight(),
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.Start
        ) {
            // With no partner, the title is an empty string.
            ConversationItemTitle(partner?.name ?: "")
        }
    }
}

/**
 * Actions only, with no header or dialog. The delete row calls onDeleteClick directly, with no
 * confirmation step here. The edit row appears only when the item has an ad.
 */
@Composable
fun GroupedConversationOptionsBottomSheet(
    item: MultiConversationItem,
    navigateToAd: (Ad) -> Unit,
    onDeleteClick: () -> Unit,
) {
    Column(
        modifier = Modifier.padding(start = WarpDimensions.space1)
    ) {
        if (item.ad != null) {
            BottomSheetItem(
                ImageVector.vectorResource(R.drawable.ic_ad),
                stringResource(R.string.cm_edit_ad),
                { navigateToAd(item.ad) }
            )
        }
        BottomSheetItem(
            WarpIconResources.bin.vector,
            stringResource(R.string.cm_delete_conversations),
            onDeleteClick
        )
    }
}

/**
 * Sheet for a grouped conversation item. It can show the item's conversations, edit its ad, or
 * delete every conversation in the group after confirmation.
 */
@Composable
fun MultiConversationItemBottomSheet(
    item: MultiConversationItem,
    navigateToAd: (Ad) -> Unit,
    showConversations: (String) -> Unit,
    deleteAllConversations: (MultiConversationItem) -> Unit,
) {
    // A null value means no dialog is shown. A non-null SelectionState both opens the dialog and
    // supplies the counts it displays.
    var showDeleteDialog by remember {
        mutableStateOf<SelectionState?>(
            null
        )
    }
    // The dialog is composed only while the state is non-null. Dismissing sets it back to null.
    showDeleteDialog?.also {
        DeleteConversationDialog(
            numberOfConversations = it.conversationCount,
            numberOfAds = it.distinctAdIdCount,
            onDismiss = { showDeleteDialog = null },
            onDelete = {
                showDeleteDialog = null
                deleteAllConversations(item)
            },
        )
    }
    InboxBottomSheet(
        header = {
            ConversationItemBottomSheetHeader(item)
        },
        actions = {
            Column {
                // Passes the grouped item's id, so the caller knows which group's conversations to
                // list.
                BottomSheetItem(
                    ImageVector.vectorResource(R.drawable.ic_conversation),
                    stringResource(R.string.cm_show_conversations),
                    { showConversations(item.id) })
                if (item.ad != null) {
                    BottomSheetItem(
                        ImageVector.vectorResource(R.drawable.ic_ad),
                        stringResource(R.string.cm_edit_ad),
                        { navigateToAd(item.ad) }
                    )
                }
                BottomSheetItem(
                    ImageVector.vectorResource(R.drawable.ic_bin),
                    stringResource(R.string.cm_delete_conversations),
                    {
                        // Builds a fresh selection holding only this grouped item. The dialog's
                        // conversation and distinct-ad counts are read from it.
                        val conversations = SelectionState()
                        conversations.addConversations(listOf(item))
                        showDeleteDialog = conversations
                    }
                )
            }
        }
    )
}

/**
 * Sheet for one conversation. Every row is gated on options, which defaults to the inbox option
 * set. Block, unblock and report default to no-ops, and showUserHeader swaps the conversation
 * header for the partner header.
 */
@Composable
fun SingleConversationItemBottomSheet(
    item: SingleConversationItem,
    options: List<ConversationBottomSheetOption> = ConversationBottomSheetOption.inboxBottomSheetOptions(),
    navigateToAd: (Ad) -> Unit,
    showConversation: () -> Unit,
    deleteConversation: (ConversationItem) -> Unit,
    showProfile: (String) -> Unit,
    reportUser: () -> Unit = {},
    blockUser: () -> Unit = {},
    unblockUser: () -> Unit = {},
    showUserHeader: Boolean = false
) {
    // A plain Boolean is enough here because the sheet acts on a single conversation.
    var showDeleteDialog by remember { mutableStateOf(false) }
    if (showDeleteDialog) {
        // Both counts are fixed at zero for a single-conversation delete.
        DeleteConversationDialog(
            numberOfConversations = 0,
            numberOfAds = 0,
            onDismiss = { showDeleteDialog = false },
            onDelete = {
                showDeleteDialog = false
                deleteConversation(item)
            }
        )
    }
    InboxBottomSheet(
        header = {
            if (showUserHeader) {
                UserInfoBottomSheetHeader(item.partner)
            } else {
                ConversationItemBottomSheetHeader(item)
            }
        },
        actions = {
            Column {
                if (options.contains(ConversationBottomSheetOption.NavigateToConversation)) {
                    BottomSheetItem(
                        ImageVector.vectorResource(R.drawable.ic_message),
                        stringResource(R.string.cm_show_conversation),
                        { showConversation() }
                    )
                }
                // Needs both the NavigateToAd option and a non-null ad. The label reads edit for
                // the ad's owner and show otherwise.
                if (options.contains(ConversationBottomSheetOption.NavigateToAd) && item.ad != null) {
                    BottomSheetItem(
                        ImageVector.vectorResource(R.drawable.ic_ad),
                        stringResource(if (item.ad.isOwner) R.string.cm_edit_ad else R.string.cm_show_ad),
                        { navigateToAd(item.ad) }
                    )
                }
                if (options.contains(ConversationBottomSheetOption.NavigateToProfile)) {
                    BottomSheetItem(
                        ImageVector.vectorResource(R.drawable.ic_user),
                        stringResource(R.string.cm_show_profile),
                        { showProfile(item.partner?.id ?: "") }
                    )
                }
                // The label and the callback both follow isPartnerBlocked: a blocked partner gets
                // the unblock label with unblockUser, and any other partner gets the block label
                // with blockUser.
                if (options.contains(ConversationBottomSheetOption.ActionBlock)) {
                    BottomSheetItem(
                        ImageVector.vectorResource(R.drawable.ic_block),
                        stringResource(
                            id = if (item.isPartnerBlocked) R.string.cm_unblock_user else R.string.cm_block_user
                        ),
                        if (!item.isPartnerBlocked) blockUser else unblockUser
                    )
                }
                // The report row reuses the conversation icon and calls reportUser, which does
                // nothing unless the caller supplies it.
                if (options.contains(ConversationBottomSheetOption.ActionReport)) {
                    BottomSheetItem(
                        ImageVector.vectorResource(R.drawable.ic_conversation),
                        stringResource(R.string.cm_report_user),
                        reportUser
                    )
                }
                // Tapping this row only opens the confirmation dialog. deleteConversation runs
                // from the dialog's onDelete.
                if (options.contains(ConversationBottomSheetOption.ActionDelete)) {
                    BottomSheetItem(
                        ImageVector.vectorResource(R.drawable.ic_bin),
                        stringResource(R.string.cm_delete_conversation),
                        { showDeleteDialog = true }
                    )
                }
            }
        }
    )
}
