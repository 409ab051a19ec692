/*
 * Shows a scrolling list of feedback entries in three kinds: participants, finished private
 * feedback and pending private feedback. Each entry's subtype picks its view type, then a custom
 * view built in code, then a matching holder. Binding gives the view its item and routes the
 * view's click callbacks to one InteractionListener. setItems replaces the shared `items` list and
 * uses DiffUtil to send only the changed positions to the RecyclerView. A null list counts as
 * empty everywhere.
 */
package no.fenrivex.trust.feature.feedback.output.shared.ui

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.trust.R
import no.fenrivex.trust.feature.feedback.output.privatelisting.FeedbackPrivateFinishedView
import no.fenrivex.trust.feature.feedback.output.privatelisting.FeedbackPrivateFinishedViewModel
import no.fenrivex.trust.feature.feedback.output.privatelisting.FeedbackPrivatePendingView
import no.fenrivex.trust.feature.feedback.output.privatelisting.FeedbackPrivatePendingViewModel
import no.fenrivex.trust.feature.feedback.output.shared.viewmodel.FeedbackListItem
import no.fenrivex.trust.feature.feedback.output.shared.viewmodel.FeedbackParticipantViewModel

class FeedbackListingAdapter(
    private var items: List<FeedbackListItem>?,
    private val clickListener: InteractionListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * getItemViewType returns these codes and onCreateViewHolder switches on them, so the two must
     * agree.
     */
    companion object {
        const val TYPE_PARTICIPANT = 0
        const val TYPE_PRIVATE_FINISHED_FEEDBACK = 1
        const val TYPE_PRIVATE_PENDING_FEEDBACK = 2
    }

    init {
        // Stable ids come from getItemId, which uses each item's hashCode.
        setHasStableIds(true)
    }

    /**
     * Set items anew. Changes are computed with DiffUtil and dispatched to the adapter.
     */
    fun setItems(newItems: List<FeedbackListItem>) {
        // The callback reads `items` while it still holds the old list. This holds only because
        // calculateDiff runs before the list is replaced.
        val diffCallback = object : DiffUtil.Callback() {
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val oldItem = items?.get(oldItemPosition)
                val newItem = newItems[newItemPosition]
                // Items are the same when they share a non-null identifier of the same kind
                return when {
                    // Identity needs the same subtype and a non-null id. For example, two pending
                    // items whose tradeId is null never match, so DiffUtil treats them as a
                    // removal plus an insertion.
                    newItem is FeedbackPrivateFinishedViewModel && oldItem is FeedbackPrivateFinishedViewModel ->
                        newItem.tradeId != null && newItem.tradeId == oldItem.tradeId
                    newItem is FeedbackPrivatePendingViewModel && oldItem is FeedbackPrivatePendingViewModel ->
                        newItem.tradeId != null && newItem.tradeId == oldItem.tradeId
                    newItem is FeedbackParticipantViewModel && oldItem is FeedbackParticipantViewModel ->
                        newItem.id != null && newItem.id == oldItem.id
                    else -> false
                }
            }

            // While `items` is null the old size is 0, so the first setItems reports every new
            // entry as an insertion.
            override fun getOldListSize(): Int = items?.size ?: 0

            override fun getNewListSize(): Int = newItems.size

            // Content equality uses the items' equals. A false result makes DiffUtil report a
            // change at that position.
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                items?.get(oldItemPosition) == newItems[newItemPosition]
        }

        // Steps run in this order: compute against the old list, swap in the new list, then
        // dispatch. The adapter's item count must already show the new list when the updates
        // arrive.
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        items = newItems
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * A subtype not listed here throws, so every element of the list must be one of the three view
     * models.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items?.get(position)
        return when (item) {
            is FeedbackParticipantViewModel -> TYPE_PARTICIPANT
            is FeedbackPrivateFinishedViewModel -> TYPE_PRIVATE_FINISHED_FEEDBACK
            is FeedbackPrivatePendingViewModel -> TYPE_PRIVATE_PENDING_FEEDBACK
            else -> throw RuntimeException("item type not supported!")
        }
    }

    /**
     * Returns 0 when there is no list.
     */
    override fun getItemId(position: Int): Long = items?.get(position)?.hashCode()?.toLong() ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = when (viewType) {
            // Views are built in code, not inflated. They therefore have no layout params until
            // the next step sets them.
            TYPE_PARTICIPANT -> FeedbackParticipantView(parent.context)
            TYPE_PRIVATE_FINISHED_FEEDBACK -> FeedbackPrivateFinishedView(parent.context)
            TYPE_PRIVATE_PENDING_FEEDBACK -> FeedbackPrivatePendingView(parent.context)
            else -> throw RuntimeException("viewType not supported!")
        }

        // Each row fills the list's width and sizes its height to its content.
        view.layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)

        // The view's runtime type picks the holder, so each holder always wraps the view type it
        // declares.
        return when (view) {
            is FeedbackParticipantView -> ParticipantViewHolder(view)
            is FeedbackPrivateFinishedView -> FeedbackPrivateFinishedViewHolder(view)
            is FeedbackPrivatePendingView -> FeedbackPrivatePendingViewHolder(view)
            else -> throw RuntimeException("viewType not supported!")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Binding does nothing when there is no list.
        val item = items?.get(position) ?: return

        when (item) {
            is FeedbackParticipantViewModel -> {
                // This cast relies on getItemViewType having sent this subtype to
                // ParticipantViewHolder.
                val participantHolder = holder as ParticipantViewHolder
                participantHolder.view.apply {
                    viewModel = item
                    // Callbacks are set again on every bind because recycled views still hold the
                    // previous item's handlers.
                    onUserClicked = clickListener::userClicked
                }
            }

            is FeedbackPrivateFinishedViewModel -> {
                val finishedFeedbackViewHolder = holder as FeedbackPrivateFinishedViewHolder
                finishedFeedbackViewHolder.view.apply {
                    viewModel = item
                    participantView.apply {
                        onUserClicked = clickListener::userClicked
                        setDisputeClickListener(clickListener::disputeClicked)
                        // Nothing happens when the entry has no feedbackLink. Otherwise the
                        // listener gets a preview copy of the review. Its name is built from the
                        // other participant's name, it takes the item title, and its delete,
                        // dispute and reply controls are hidden.
                        onDeleteReviewClicked = onDeleteReviewClicked@{
                            val feedbackEventHref = item.participantViewModel?.feedbackLink ?: return@onDeleteReviewClicked
                            clickListener.deleteReviewClicked(
                                feedbackLink = feedbackEventHref,
                                previewReviewViewModel = item.participantViewModel.copy(
                                    nameFormatted = finishedFeedbackViewHolder.view.context.getString(R.string.trust_your_review_of, item.titleViewModel?.otherParticipantName),
                                    itemTitle = item.titleViewModel?.itemTitle,
                                    deleteButtonVisibility = FeedbackParticipantViewModel.DeleteButtonVisibility.NONE,
                                    replyVisible = false,
                                    disputeButtonVisibility = FeedbackParticipantViewModel.DisputeButtonVisibility.NONE,
                                ),
                            )
                        }
                        // Nothing happens when the entry has no replyLink.
                        onDeleteReplyClicked = onDeleteReplyClicked@{
                            val replyLink = item.participantViewModel?.replyLink ?: return@onDeleteReplyClicked
                            clickListener.deleteReplyClicked(replyLink = replyLink)
                        }
                    }
                    // Dispute clicks reach the same listener method from two places: the
                    // participant view's listener and this button.
                    buttonsView.disputeButton.apply {
                        onDisputeClicked = clickListener::disputeClicked
                    }
                    buttonsView.onReplyClicked = clickListener::replyClicked
                    titleView.onUserClicked = clickListener::userClicked
                }
            }

            is FeedbackPrivatePendingViewModel -> {
                val pendingFeedbackViewHolder = holder as FeedbackPrivatePendingViewHolder
                pendingFeedbackViewHolder.view.apply {
                    viewModel = item
                    pendingView.onUserClicked = clickListener::userClicked
                    pendingView.onLeaveReviewClicked = clickListener::leaveReviewClicked
                    // Pending entries connect user clicks, leave-review and dispute. They have no
                    // reply or delete actions.
                    buttonsView.disputeButton.onDisputeClicked = clickListener::disputeClicked
                    titleView.onUserClicked = clickListener::userClicked
                }
            }
        }
    }

    /**
     * An unset list shows no rows.
     */
    override fun getItemCount(): Int = items?.size ?: 0

    class ParticipantViewHolder(val view: FeedbackParticipantView) : RecyclerView.ViewHolder(view)

    class FeedbackPrivateFinishedViewHolder(val view: FeedbackPrivateFinishedView) : RecyclerView.ViewHolder(view)

    class FeedbackPrivatePendingViewHolder(val view: FeedbackPrivatePendingView) : RecyclerView.ViewHolder(view)

    /**
     * The host implements this to receive every click action from all three row kinds.
     */
    interface InteractionListener {
        fun userClicked(userId: String)
        fun disputeClicked(tradeToken: String, adId: String?, userId: String?)
        fun deleteReviewClicked(feedbackLink: String, previewReviewViewModel: FeedbackParticipantViewModel)
        fun replyClicked(tradeToken: String, replyingToName: String?)
        fun leaveReviewClicked(tradeId: String)
        fun deleteReplyClicked(replyLink: String)
    }
}
