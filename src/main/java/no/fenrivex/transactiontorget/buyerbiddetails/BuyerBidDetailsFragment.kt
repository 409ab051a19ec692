/*
 * Hosts the buyer's bid-details screen as Compose content inside a fragment. The three navigation
 * arguments go to a Koin-built BuyerStatusViewModel, which either commits the payment or loads the
 * status, and BuyerStatusScreen renders it. Link taps go through Auth, errors show as snackbars,
 * and the companion builds a deep link carrying the same three values.
 */
package no.fenrivex.transactiontorget.buyerbiddetails

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.google.android.material.snackbar.Snackbar
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.navigation.navigator
import no.fenrivex.android.ui.snackbar.FinnSnackbar
import no.fenrivex.transactiontorget.navigation.TransactionTorgetScreens
import org.koin.android.ext.android.inject
import org.koin.androidx.compose.getViewModel
import org.koin.core.parameter.parametersOf

class BuyerBidDetailsFragment : Fragment() {
    /**
     * Resolved lazily from Koin, so it is first touched in openExternalLink.
     */
    private val auth by inject<Auth>()
    private val args: BuyerBidDetailsFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    // Set only by the payment-commit error callback, and remembered so it survives
                    // recomposition.
                    var isError by remember { mutableStateOf(false) }
                    val state: BuyerStatusViewModel =
                        getViewModel(parameters = { parametersOf(args.transactionId, args.paymentProcess, args.adId) })
                    // In the payment flow the transaction is committed, otherwise the status is loaded
                    if (state.paymentProcess) {
                        // Remembered so the same callback instance is reused across
                        // recompositions.
                        val onError: () -> Unit = remember { { isError = true } }
                        state.commitTransactionPayment(onError) {
                            // On success the current screen is replaced rather than stacked, using
                            // MakeOffer built from the value the callback passes.
                            requireContext().navigator.replaceTop(requireContext(), TransactionTorgetScreens.MakeOffer(it))
                        }
                    } else {
                        state.load()
                    }
                    // The trailing lambda shows a short error snackbar, anchored to this
                    // ComposeView, for whatever value the screen reports.
                    BuyerStatusScreen(
                        state,
                        isError,
                        ::openExternalLink
                    ) { snackbar ->
                        FinnSnackbar.makeErrorSnackbar(
                            this,
                            snackbar,
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }

    private fun openExternalLink(url: String) {
        auth.openExternalLink(requireContext(), url)
    }

    companion object {
        fun createDeeplink(transactionId: String, paymentProcess: Boolean, adId: Long): Uri {
            val builder = Uri.Builder()
            builder.encodedPath("app://tjt/buyer_bid_details")
            builder.appendQueryParameter("transactionId", transactionId)
            builder.appendQueryParameter("paymentProcess", paymentProcess.toString())
            builder.appendQueryParameter("adId", adId.toString())
            return builder.build()
        }
    }
}
