/*
 * Hosts the salary info screen in a ComposeView, handing the navigation arguments and a
 * Koin-provided view model to SalaryInfoView inside FinnTheme.
 */
package no.fenrivex.android.candidateprofile.salary.salaryinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import theme.FinnTheme

public class SalaryInfoFragment : Fragment() {
    private val args: SalaryInfoFragmentArgs by navArgs()

    /**
     * Resolved lazily with args.id as its injection parameter, so the first access, which happens
     * during composition, also reads the navigation arguments.
     */
    private val viewModel: SalaryInfoViewModel by viewModel { parametersOf(args.id) }

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setContent {
            FinnTheme {
                SalaryInfoView(
                    args.id,
                    args.jobType,
                    viewModel
                )
            }
        }
    }
}
