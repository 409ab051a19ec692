/*
 * Shows a pending private trade as a bubble containing title, pending-status and button child
 * views, each bound to the matching part of a FeedbackPrivatePendingViewModel. Every constructor
 * inflates the same layout attached to this view, so the children found by id exist before
 * binding. After the sub-models are handed down, the bubble and title are recoloured from the
 * trade's open state.
 */
package no.fenrivex.trust.feature.feedback.output.privatelisting

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import no.fenrivex.androidutils.getColorCompat
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.trust.R
import no.fenrivex.trust.core.ui.TrustBaseVMView
import no.fenrivex.trust.core.util.setTintColor
import no.fenrivex.dna.R as DnaR

class FeedbackPrivatePendingView : TrustBaseVMView<FeedbackPrivatePendingViewModel> {

    private val bubbleView: View by ViewUtil.find(this, R.id.bubble)

    val titleView: FeedbackTradeTitleView by ViewUtil.find(this, R.id.trade_title_view)
    val pendingView: FeedbackPendingView by ViewUtil.find(this, R.id.pending_view)
    val buttonsView: FeedbackPrivateTradeButtonsView by ViewUtil.find(this, R.id.private_buttons)

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.trust_feedback_private_pending, this, true)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.trust_feedback_private_pending, this, true)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.trust_feedback_private_pending, this, true)
    }

    override fun bindViewModel(viewModel: FeedbackPrivatePendingViewModel) {
        titleView.setViewModel(viewModel.titleViewModel)
        pendingView.setViewModel(viewModel.pendingViewModel)
        buttonsView.setViewModel(viewModel.buttonsViewModel)
        updateColors()
    }

    private fun updateColors() {
        // Only an explicit true counts as open; a missing view model, pending model or flag all
        // take the neutral branch.
        if (viewModel?.pendingViewModel?.tradeOpen == true) {
            bubbleView.getBackground().setTintColor(ViewUtil.getColorCompat(this, DnaR.color.bg_warning))
            titleView.setTextColor(context.getColorCompat(DnaR.color.text_on_bright))
        } else {
            // The neutral branch resets both the bubble and the title, so a reused view that
            // showed an open trade does not keep its warning colours.
            bubbleView.background.clearColorFilter()
            titleView.setTextColor(context.getColorCompat(DnaR.color.text_primary))
        }
    }

    override fun clearView() {
        bindViewModel(FeedbackPrivatePendingViewModel())
    }
}
