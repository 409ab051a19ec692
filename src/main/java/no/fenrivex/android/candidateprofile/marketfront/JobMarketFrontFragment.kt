/*
 * Shows the job market front screen: the fragment's root is a ComposeView that renders
 * JobMarketFrontView inside FinnTheme and hands it this fragment's view model.
 */
package no.fenrivex.android.candidateprofile.marketfront

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.FinnTheme

public class JobMarketFrontFragment : Fragment() {

    /**
     * Koin resolves this lazily on first access, scoped to this fragment, so the same instance
     * survives when the view is recreated.
     */
    private val viewModel: JobMarketFrontViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                FinnTheme {
                    JobMarketFrontView(jobMarketFrontViewModel = viewModel)
                }
            }
        }
    }
}
