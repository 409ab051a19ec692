/*
 * Hosts the job profile components screen as a Compose view, using a Koin-provided view model and
 * the default tab taken from the navigation arguments.
 */
package no.fenrivex.android.candidateprofile.jobprofile.cv

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs

import org.koin.androidx.viewmodel.ext.android.viewModel

import theme.FinnTheme

class JobProfileComponentsFragment : Fragment() {

    private val viewModel: JobProfileComponentsViewModel by viewModel()

    private val args: JobProfileComponentsFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A new ComposeView is built each time the view is created. Its content is wrapped in
        // FinnTheme so the screen's composables can read theme values such as
        // FinnTheme.dimensions.
        return ComposeView(requireContext()).apply {
            setContent {
                FinnTheme {
                    JobProfileComponentsView(viewModel = viewModel, tab = args.defaultTab)
                }
            }
        }
    }
}
