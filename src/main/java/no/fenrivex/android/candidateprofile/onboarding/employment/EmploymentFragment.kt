/*
 * Shows the employment onboarding step by returning a ComposeView that wraps EmploymentView in
 * FinnTheme and binds it to a Koin-supplied view model.
 */
package no.fenrivex.android.candidateprofile.onboarding.employment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.FinnTheme

class EmploymentFragment : Fragment() {
    companion object {
        /**
         * Returns the same fixed URI on every call, without needing a fragment instance.
         */
        fun createDeeplink(): Uri = Uri.parse("app://job/onboarding_employment")
    }

    private val viewModel: EmploymentViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requireContext is valid here because onCreateView runs while the fragment is attached.
        return ComposeView(requireContext()).apply {
            setContent {
                FinnTheme {
                    EmploymentView(viewModel)
                }
            }
        }
    }
}
