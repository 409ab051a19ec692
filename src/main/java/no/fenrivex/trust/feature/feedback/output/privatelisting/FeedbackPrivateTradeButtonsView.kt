/*
 * Shows a dispute button and a reply button for one trade participant, driven by a
 * FeedbackPrivateTradeButtonsViewModel. Each constructor inflates the layout, which also wires the
 * reply click. bindViewModel then sets visibility from the model's flags and hands the nested
 * dispute model to the dispute button.
 */
package no.fenrivex.trust.feature.feedback.output.privatelisting

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.trust.R
import no.fenrivex.trust.core.ui.TrustBaseVMView
import no.fenrivex.trust.core.util.visible
import no.fenrivex.trust.feature.feedback.output.shared.ui.DisputeButtonView

class FeedbackPrivateTradeButtonsView : TrustBaseVMView<FeedbackPrivateTradeButtonsViewModel> {

    val disputeButton: DisputeButtonView by ViewUtil.find(this, R.id.dispute_button)
    private val replyButton: Button by ViewUtil.find(this, R.id.reply_button)

    /**
     * Receives the trade token and the name being replied to; while it is null, reply clicks do
     * nothing.
     */
    var onReplyClicked: ((String, String?) -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context)

    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context)
    }

    constructor(context: Context) : super(context) {
        inflate(context)
    }

    override fun bindViewModel(viewModel: FeedbackPrivateTradeButtonsViewModel) {
        disputeButton.viewModel = viewModel.disputeButtonViewModel
        disputeButton.visible(viewModel.disputeButtonVisible)
        // The enabled state comes from the nested dispute model, apart from its visibility flag.
        disputeButton.isEnabled = viewModel.disputeButtonViewModel.buttonEnabled
        replyButton.visible(viewModel.replyButtonVisible)
    }

    override fun clearView() {
        // A default model has both visibility flags false, so clearing resets the buttons through
        // the normal binding path.
        bindViewModel(FeedbackPrivateTradeButtonsViewModel())
    }

    private fun inflate(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.trust_feedback_private_buttons, this, true)
        replyButton.setOnClickListener {
            // A click before any model is bound, or with a null trade token, is ignored; the
            // replied-to name may still be null.
            viewModel?.let { vm ->
                vm.tradeToken?.let { tradeToken ->
                    onReplyClicked?.invoke(tradeToken, vm.replyingToName)
                }
            }
        }
    }
}
