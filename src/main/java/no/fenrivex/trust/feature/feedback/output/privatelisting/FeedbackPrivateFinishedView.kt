/*
 * Shows a finished private trade by composing three child views: a trade title, a participant and
 * a row of buttons. Each constructor inflates the same layout, and bindViewModel passes each part
 * of a FeedbackPrivateFinishedViewModel to its matching child.
 */
package no.fenrivex.trust.feature.feedback.output.privatelisting

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.trust.R
import no.fenrivex.trust.core.ui.TrustBaseVMView
import no.fenrivex.trust.feature.feedback.output.shared.ui.FeedbackParticipantView

class FeedbackPrivateFinishedView : TrustBaseVMView<FeedbackPrivateFinishedViewModel> {
    /**
     * Looked up by id in the layout that the constructors inflate.
     */
    val titleView: FeedbackTradeTitleView by ViewUtil.find(this, R.id.trade_title_view)
    val participantView: FeedbackParticipantView by ViewUtil.find(this, R.id.participant_view)
    val buttonsView: FeedbackPrivateTradeButtonsView by ViewUtil.find(this, R.id.private_buttons)

    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.trust_feedback_private_finished, this, true)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.trust_feedback_private_finished, this, true)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.trust_feedback_private_finished, this, true)
    }

    override fun bindViewModel(viewModel: FeedbackPrivateFinishedViewModel) {
        titleView.setViewModel(viewModel.titleViewModel)
        participantView.setViewModel(viewModel.participantViewModel)
        buttonsView.setViewModel(viewModel.buttonsViewModel)
    }

    /**
     * Rebinds a default-constructed model, passing its default parts to all three children.
     */
    override fun clearView() {
        bindViewModel(FeedbackPrivateFinishedViewModel())
    }
}
