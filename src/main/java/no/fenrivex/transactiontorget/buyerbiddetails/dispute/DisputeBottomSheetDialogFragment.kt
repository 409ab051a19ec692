package no.fenrivex.transactiontorget.buyerbiddetails.dispute

import android.content.Context

import com.oblera.nmp.android.log.NmpLog

import no.fenrivex.android.auth.FinnAuth
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.transactiontorget.TransactionJourneyTorgetTracking
import no.fenrivex.transactiontorget.buyerbiddetails.dispute.compose.DisputeBottomSheetViewModel
import no.fenrivex.transactiontorget.buyerbiddetails.dispute.compose.DisputeScreenData
import no.fenrivex.transactiontorget.buyerbiddetails.dispute.compose.DisputeScreenState

import org.koin.mp.KoinPlatformTools

/**
 * Routes a tapped step by its string id; any other id is only logged.
 */
internal fun onStepItemClicked(step: Step, viewModel: DisputeBottomSheetViewModel, context: Context) {
    when (step.id) {
        "contactSupport" -> {
            // Tracks the click before switching the sheet to the reason view.
            viewModel.pulseTrackerHelper.track(TransactionJourneyTorgetTracking.trackClickCustomerService(viewModel.adId.toString()))
            viewModel.disputeScreenData = DisputeScreenData(DisputeScreenState.ReasonView)
        }

        "lostItem" -> {
            viewModel.pulseTrackerHelper.track(TransactionJourneyTorgetTracking.trackClickLostPackage(viewModel.adId.toString()))
            // Without a lostItem action the click is still tracked, but nothing opens.
            step.actions?.lostItem?.let { lostItem ->
                // Falls back to the root Koin scope when the context has no scope of its own
                (context.getKoinScope()?.get<FinnAuth>()
                    ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<FinnAuth>()).openExternalLink(
                    context,
                    lostItem.link
                )
            }
        }

        else -> {
            NmpLog.d("Not supported", "Not supported")
        }
    }
}

/**
 * Opens the buyer-rights link through FinnAuth, using the same scope lookup as the lost-item step.
 */
internal fun onBuyerRightClicked(link: String, context: Context) {
    // Falls back to the root Koin scope when the context has no scope of its own
    (context.getKoinScope()?.get<FinnAuth>()
        ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<FinnAuth>()).openExternalLink(
        context,
        link
    )
}

private const val CONTENT_ANIMATION_DURATION = 500
