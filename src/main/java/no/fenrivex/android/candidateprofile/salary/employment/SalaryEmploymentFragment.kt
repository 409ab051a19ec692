/*
 * Hosts the salary employment screen as a Compose view. The fragment reads its navigation
 * arguments, lazily takes a view model from Koin, and hands both to SalaryEmploymentView inside
 * FinnTheme.
 */
package no.fenrivex.android.candidateprofile.salary.employment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs

import org.koin.androidx.viewmodel.ext.android.viewModel

import theme.FinnTheme

class SalaryEmploymentFragment : Fragment() {
    private val viewModel: SalaryEmploymentViewModel by viewModel()
    /**
     * Reading args rebuilds them through fromBundle, which throws IllegalArgumentException if the
     * lastEmployment key is absent from the fragment's arguments, even though the value may be
     * null.
     */
    private val args: SalaryEmploymentFragmentArgs by navArgs()

    override
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                FinnTheme {
                    SalaryEmploymentView(
                        viewModel = viewModel,
                        employment = args.lastEmployment
                    )
                }
            }
        }

}
