/*
 * Hosts the next-role screen in a fragment: onCreateView returns a ComposeView that wraps
 * NextRoleView in FinnTheme and passes it a Koin-supplied view model and the isOnboarding
 * navigation argument. The companion builds a deep link carrying that same flag.
 */
package no.fenrivex.android.candidateprofile.onboarding.nextrole

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs

import org.koin.androidx.viewmodel.ext.android.viewModel

import theme.FinnTheme

class NextRoleFragment : Fragment() {

    private val viewModel: NextRoleViewModel by viewModel()
    /**
     * The arguments are read lazily, and reading them throws if the fragment has no arguments
     * bundle.
     */
    private val args: NextRoleFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                FinnTheme {
                    NextRoleView(
                        viewModel,
                        args.isOnboarding,
                    )
                }
            }
        }
    }

    companion object {
        /**
         * For example, createDeeplink(true) gives the fixed path with the query isOnboarding=true,
         * with the boolean sent as its string.
         */
        fun createDeeplink(isOnboarding: Boolean): Uri = Uri.Builder()
            .encodedPath("app://job/onboarding_next_role")
            .appendQueryParameter("isOnboarding", isOnboarding.toString())
            .build()
    }
}
