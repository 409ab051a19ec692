/*
 * Hosts a Compose seller status screen inside a fragment. It builds the view model from the
 * navigation arguments and connects the screen's callbacks to external-link opening and error
 * snackbars. The companion builds an app deeplink that carries the ad id and the
 * accept-transaction flag as query parameters named like those arguments.
 */
package no.fenrivex.transactiontorget.selleraddetails

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs

import com.google.android.material.snackbar.Snackbar
import com.oblera.nmp.warp.NMPTheme

import no.fenrivex.android.auth.Auth
import no.fenrivex.android.ui.snackbar.FinnSnackbar
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.transactiontorget.selleraddetails.compose.SellerStatusScreen

import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import org.koin.mp.KoinPlatformTools

class SellerAdDetailsFragment : Fragment() {
    /**
     * The arguments are read lazily from the fragment's bundle, so they are first touched when the
     * composition creates the view model.
     */
    private val args: SellerAdDetailsFragmentArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val composeView = ComposeView(requireContext())

        composeView.setContent {
            NMPTheme {
                // Koin builds the view model and passes the ad id and the flow flag positionally,
                // so their order matters.
                val viewModel = koinViewModel<SellerStatusViewModel> {
                    parametersOf(args.adId, args.isAcceptTransactionFlow)
                }
                // Resolves the string resource when an error is reported and shows a short error
                // snackbar anchored on this compose view.
                val onFailure = { stringRes: Int ->
                    FinnSnackbar.makeErrorSnackbar(composeView, getString(stringRes), Snackbar.LENGTH_SHORT).show()
                }
                SellerStatusScreen(sellerStatusViewModel = viewModel, onExternalLink = ::openExternalLink, onErrorSnackBar = { messageRes -> onFailure(messageRes) })
            }
        }

        return composeView
    }

    private fun openExternalLink(externalLink: String) {
        // Auth comes from the context's Koin scope. If the context has no scope, the global root
        // scope supplies it instead.
        requireContext().let { context ->
            val auth = context.getKoinScope()?.get<Auth>()
                ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<Auth>()
            auth.openExternalLink(context, externalLink)
        }
    }

    companion object {
        fun createDeeplink(adId: Long, isAcceptTransactionFlow: Boolean): Uri {
            return Uri.Builder().apply {
                encodedPath("app://tjt/seller_ad_details")
                appendQueryParameter("adId", adId.toString())
                appendQueryParameter("isAcceptTransactionFlow", isAcceptTransactionFlow.toString())
            }.build()
        }
    }
}
