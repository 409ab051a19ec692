/*
 * Derives the dispute button's label and enabled state from trade, dispute and participant data.
 * Both are computed once, when the object is built.
 */
package no.fenrivex.trust.feature.feedback.output.shared.ui

import androidx.annotation.StringRes
import no.fenrivex.trust.R
import no.fenrivex.trust.feature.feedback.output.privatelisting.Dispute
import no.fenrivex.trust.feature.feedback.output.privatelisting.Trade
import no.fenrivex.trust.feature.feedback.output.shared.model.Participant

data class DisputeButtonViewModel(
		val tradeToken: String? = null,
		private val disputeInProgress: Boolean = false,
		private val disputeRejected: Boolean = false,
		val adId: String? = null,
		val userId: String? = null
) {

	/**
	 * Rejected is checked first, so a dispute that is both pending and rejected shows the rejected
	 * label.
	 */
	@StringRes val buttonTextResId: Int = when {
		disputeRejected -> R.string.trust_feedback_report_rejected
		disputeInProgress -> R.string.trust_feedback_reported
		else -> R.string.trust_report_feedback
	}

	/**
	 * For example, pending=true and rejected=false gives false, so the button is disabled.
	 */
	val buttonEnabled: Boolean = !disputeRejected && !disputeInProgress

	companion object {
		/**
		 * A null trade gives a null tradeToken, so the view ignores clicks. A null dispute counts
		 * as neither pending nor rejected.
		 */
		@JvmStatic
		fun fromDataModel(trade: Trade?, dispute: Dispute?, participant: Participant?) = DisputeButtonViewModel(
				trade?.tradeToken,
				dispute?.pending == true,
				dispute?.rejected == true,
				trade?.itemExternalId,
				participant?.localId
		)
	}
}
