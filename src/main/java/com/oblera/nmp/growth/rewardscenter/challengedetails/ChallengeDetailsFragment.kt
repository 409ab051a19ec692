/*
 * Hosts the Compose challenge details screen in a fragment. The challenge's target URL arrives as
 * a fragment argument and is handed to the Koin-created view model, and the screen draws from that
 * view model. createDeeplink builds the app link that carries the same URL as a query parameter.
 */
package com.oblera.nmp.growth.rewardscenter.challengedetails

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.oblera.nmp.warp.NMPTheme
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Shows one rewards challenge; the challenge is named by the targetUrl argument.
 */
internal class ChallengeDetailsFragment : Fragment() {
    /**
     * Read from the arguments on each access; null if no argument was set.
     */
    private val targetUrl: String?
        get() = arguments?.getString(ARG_TARGET_URL)

    /**
     * Created lazily on first access, inside setContent, so the arguments are read at that point.
     */
    private val viewModel: ChallengeDetailsViewModel by viewModel { parametersOf(targetUrl) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    // Back navigation goes through the activity's back dispatcher, the same path
                    // the system back takes.
                    ChallengeDetailsScreen(
                        navigateUp = { requireActivity().onBackPressedDispatcher.onBackPressed() },
                        model = viewModel,
                    )
                }
            }
        }

    companion object {
        private const val ARG_TARGET_URL = "targetUrl"

        /**
         * The query parameter uses ARG_TARGET_URL as its name, and Uri.Builder encodes the value.
         */
        fun createDeeplink(targetUrl: String): Uri = Uri.Builder().apply {
            scheme("app")
            authority("growth")
            appendPath("challenge-details")
            appendQueryParameter(ARG_TARGET_URL, targetUrl)
        }.build()
    }
}
