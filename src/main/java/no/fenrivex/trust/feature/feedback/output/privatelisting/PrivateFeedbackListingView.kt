/*
 * Shows a user's private feedback as a vertical, spaced list that can switch between feedback
 * received and feedback given. Trades load through the load callbacks. On success they are turned
 * into a view model holding both lists, and on failure the view is cleared. The view model's
 * display type chooses which list reaches the shared adapter. Clicks on items are passed on to the
 * outside click listener.
 */
package no.fenrivex.trust.feature.feedback.output.privatelisting

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import com.oblera.nmp.android.log.NmpLog
import no.fenrivex.trust.feature.feedback.output.shared.ui.FeedbackListingAdapter
import no.fenrivex.trust.feature.feedback.output.shared.ui.SpacingItemDecorator
import no.fenrivex.trust.feature.feedback.output.shared.ui.TrustFeedbackListingView
import no.fenrivex.trust.feature.feedback.output.shared.viewmodel.FeedbackListItem
import no.fenrivex.trust.feature.feedback.output.shared.viewmodel.FeedbackParticipantViewModel

class PrivateFeedbackListingView : TrustFeedbackListingView<String, List<Trade>, PrivateListingViewModel> {
    enum class FeedbackType {
        RECEIVED,
        GIVEN
    }

    constructor(context: Context) : super(context)

    constructor(
        context: Context,
        attrs: AttributeSet
    ) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    /**
     * Stays null until set from outside. Until then, every adapter event is dropped.
     */
    var itemClickListener: PrivateFeedbackClickListener? = null

    override val callbacks = object : PrivateListingLoadCallbacks {
        override fun failure(cancelled: Boolean) {
            NmpLog.d(this, "Failed to load trades, cancelled: $cancelled")
            // Clears whether or not the load was cancelled.
            clearView()
        }

        override fun success(data: List<Trade>) {
            NmpLog.d(this, "Successfully loaded ${data.size} trades")

            // One conversion builds both the received and given lists, so switching the displayed
            // list later needs no reload.
            viewModel = FeedbackListItem.fromTradeDataModel(context, data)
        }
    }

    override fun bindViewModel(viewModel: PrivateListingViewModel) {
        // Exhaustive over both enum values, so adding a type forces a new branch here.
        val list = when(viewModel.displayType) {
            FeedbackType.RECEIVED -> viewModel.receivedReviews
            FeedbackType.GIVEN -> viewModel.givenReviews
        }

        // Only the first bind creates the adapter. Later binds swap items on the existing one,
        // which relies on createAdapter having produced a FeedbackListingAdapter for the cast.
        if (recyclerView.adapter == null) {
            recyclerView.adapter = createAdapter(list)
        } else {
            (recyclerView.adapter as FeedbackListingAdapter).apply {
                setItems(list)
            }
        }
    }

    /**
     * Each adapter event maps one-to-one onto the click listener, except replyClicked, which
     * becomes leaveReplyClicked.
     */
    override fun getAdapterInteractionListener(): FeedbackListingAdapter.InteractionListener =
        object : FeedbackListingAdapter.InteractionListener {
            override fun userClicked(userId: String) {
                itemClickListener?.userClicked(userId)
            }

            override fun leaveReviewClicked(tradeId: String) {
                itemClickListener?.leaveReviewClicked(tradeId)
            }

            override fun replyClicked(tradeToken: String, replyingToName: String?) {
                itemClickListener?.leaveReplyClicked(tradeToken, replyingToName)
            }

            override fun disputeClicked(tradeToken: String, adId: String?, userId: String?) {
                itemClickListener?.disputeClicked(tradeToken, adId, userId)
            }

            override fun deleteReviewClicked(
                feedbackLink: String,
                previewReviewViewModel: FeedbackParticipantViewModel
            ) {
                itemClickListener?.deleteReviewClicked(feedbackLink, previewReviewViewModel)
            }

            override fun deleteReplyClicked(replyLink: String) {
                itemClickListener?.deleteReplyClicked(replyLink)
            }
        }

    override fun getLayoutManager(): LinearLayoutManager = LinearLayoutManager(context)

    override fun getItemDecorator(spacing: Int) = SpacingItemDecorator(spacing)

    fun setDisplayedList(type: FeedbackType) {
        // Does nothing before the first successful load. Otherwise it copies the current state
        // with only displayType changed, keeping both lists.
        viewModel?.apply {
            viewModel = this.copy(
                displayType = type
            )
        }
    }
}
