/*
 * Renders one pending-feedback row from a FeedbackPendingViewModel. Every constructor inflates the
 * same layout into this view. bindViewModel then sets visibility, alignment, text and click
 * handlers from the model, and user and review clicks are passed on through the two nullable
 * callbacks. clearView rebinds a default model so that a reused view keeps no old state.
 */
package no.fenrivex.trust.feature.feedback.output.privatelisting

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import no.fenrivex.androidutils.getColorCompat
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.trust.R
import no.fenrivex.trust.TrustTracking
import no.fenrivex.trust.core.ui.TrustBaseVMView
import no.fenrivex.trust.core.util.setHighlightedText
import no.fenrivex.trust.core.util.visible

class FeedbackPendingView : TrustBaseVMView<FeedbackPendingViewModel> {

    private val bubble: View by ViewUtil.find(this, R.id.bubble)
    private val message: TextView by ViewUtil.find(this, R.id.message)
    private val leaveReviewButton: Button by ViewUtil.find(this, R.id.button_leave_review)

    /**
     * The owner of the view sets these; while one is null, its clicks do nothing.
     */
    var onUserClicked: ((String) -> Unit)? = null
    var onLeaveReviewClicked: ((String) -> Unit)? = null

    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.trust_feedback_pending, this, true)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.trust_feedback_pending, this, true)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.trust_feedback_pending, this, true)
    }

    override fun bindViewModel(viewModel: FeedbackPendingViewModel) {
        leaveReviewButton.visible(viewModel.leaveReviewButtonVisible)
        // An open trade shows the bubble and a centered message with padding_medium on all four
        // sides. A closed trade hides the bubble and uses start alignment with zero padding, which
        // also undoes padding from an earlier binding.
        val expanded = viewModel.tradeOpen
        message.gravity = if (expanded) Gravity.CENTER_HORIZONTAL else Gravity.START
        val padding = if (expanded) message.resources.getDimensionPixelOffset(no.fenrivex.dna.R.dimen.padding_medium) else 0
        message.setPadding(padding, padding, padding, padding)
        // The listener is cleared in the other case so that a recycled view does not keep sending
        // the previous user's id.
        if (viewModel.userClickable && viewModel.userId != null) {
            message.setOnClickListener { onUserClicked?.invoke(viewModel.userId) }
        } else {
            message.setOnClickListener(null)
        }
        val messageString = viewModel.message
        if (messageString != null) {
            // The name is drawn in the text_action colour inside the message; a missing name is
            // passed as an empty string.
            message.setHighlightedText(messageString, viewModel.nameFormatted ?: "", message.context.getColorCompat(no.fenrivex.dna.R.color.text_action))
        } else {
            message.text = null
        }
        // Set on every binding, even when the button is hidden. A missing tradeId reaches the
        // callback as an empty string, and tracking receives the negation of isSeller.
        leaveReviewButton.setOnClickListener {
            onLeaveReviewClicked?.invoke(viewModel.tradeId ?: "")
            TrustTracking.funTrackClickGiVurderingFromMyReviews(context, !viewModel.isSeller)
        }
        bubble.visible(expanded)
    }

    override fun clearView() {
        // With all defaults the button and bubble are hidden, the text is null and the message
        // loses its click listener.
        bindViewModel(FeedbackPendingViewModel())
    }
}
