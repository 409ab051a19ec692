/*
 * Hosts the salary landing page as themed Compose content in the fragment's view and hands it the
 * fragment's view model.
 */
package no.fenrivex.android.candidateprofile.salary.landing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment

import org.koin.androidx.viewmodel.ext.android.viewModel

import theme.FinnTheme

/**
 * The landing page of the salary comparison, opened from the job market front's salary card.
 */
class SalaryLandingFragment : Fragment() {

    /**
     * Koin resolves this lazily from the fragment's ViewModelStore, so a recreated view gets the
     * same instance.
     */
    private val viewModel: SalaryLandingViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                FinnTheme {
                    SalaryLandingView(viewModel)
                }
            }
        }
    }
}
