package no.fenrivex.android.candidateprofile.salary.jobtitlecheck

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.FinnTheme

/**
 * Hosts the Compose [JobTitleCheckView] screen.
 */
internal class JobTitleCheckFragment : Fragment() {

    /** ViewModel responsible for searching and validating the structured job title. */
    private val viewModel: JobTitleCheckViewModel by viewModel()

    /** Navigation arguments for the title selection screen flow. */
    private val args: JobTitleCheckFragmentArgs by navArgs()

    /**
     * Inflates the Compose title selection view and applies the Finn theme.
     *
     * @param inflater Layout inflater available to create the fragment view.
     * @param container Optional parent view group for the fragment view.
     * @param savedInstanceState Saved instance state from a previous recreation.
     * @return The composed salary title check view hierarchy.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The view is built in code rather than inflated, so inflater and container go unused;
        // requireContext throws if the fragment is not attached.
        return ComposeView(requireContext()).apply {
            setContent {
                FinnTheme {
                    // The title and id from the navigation arguments are handed to the view;
                    // args.id becomes its structuredJobTypeId.
                    JobTitleCheckView(
                        viewModel = viewModel,
                        title = args.title,
                        id = args.id,
                    )
                }
            }
        }
    }
}
