/*
 * A vertical layout showing a placed bid with a withdraw button, filled from a CancelBid by
 * setData. Clicking the button opens a destructive confirmation dialog built from the action's
 * confirmation. Confirming runs the caller's cancel callback, then tracks a withdraw-bid event for
 * the ad. setData must follow construction, because it looks up views inflated in init.
 */
package no.fenrivex.transactiontorget.buyerbiddetails

import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred

import no.fenrivex.alertdialog.DestructiveAlertDialogBuilder
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.transactiontorget.Confirmation
import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.TransactionJourneyTorgetTracking

import org.koin.mp.KoinPlatformTools

@StabilityInferred(parameters = 0)
class BidMadeView(context: Context) : LinearLayout(context) {
    
    // Resolved from the context's Koin scope, falling back to the root scope
    private val pulseTrackerHelper: PulseTrackerHelper by lazy {
        // The lookup is deferred until the first tracking call, which happens only after the user
        // confirms a withdrawal.
        context.getKoinScope()?.get<PulseTrackerHelper>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<PulseTrackerHelper>()
    }
    
    init {
        LayoutInflater.from(context).inflate(R.layout.bid_made, this)
        // The children of bid_made stack vertically inside this view.
        orientation = VERTICAL
    }

    fun setData(
        cancelBid: CancelBid,
        adId: Long,
        cancel: () -> Unit,
    ) {
        val cancelBidText: TextView = findViewById(R.id.cancel_bid_text)
        val cancelBidButton: Button = findViewById(R.id.cancel_bid_button)
        cancelBidText.text = cancelBid.text
        val buttonAction = cancelBid.actions.action
        with(cancelBidButton) {
            text = buttonAction.text
            // Screen readers fall back to the visible button text when no alternative text is
            // given.
            contentDescription = buttonAction.altText ?: buttonAction.text
            setOnClickListener {
                // When the action has no confirmation, a click does nothing: neither cancel nor
                // tracking runs.
                buttonAction.confirmation?.let { confirmation ->
                    showCancelConfirmationDialog(confirmation) {
                        cancel()
                        // The event runs after the caller's cancel; the ad id is sent as text, so
                        // 123L becomes "123".
                        pulseTrackerHelper.track(TransactionJourneyTorgetTracking.trackClickWithdrawBid(adId.toString()))
                    }
                }
            }
        }
    }
    
    private fun showCancelConfirmationDialog(confirmation: Confirmation, positiveAction: () -> Unit) {
        DestructiveAlertDialogBuilder(context)
            .setTitle(confirmation.title)
            .setMessage(confirmation.text)
            .setPositiveButton(confirmation.actions.confirm?.text) { dialog, _ ->
                positiveAction()
                // The positive action runs before the dialog closes.
                dialog.dismiss()
            }
            .setNegativeButton(confirmation.actions.abort.text) { dialog, _ ->
                dialog.cancel()
            }
            .show()
    }
}
