/*
 * Hosts the Compose job profile check screen in a Fragment and gets its view model from Koin.
 */
package no.fenrivex.android.candidateprofile.salary.jobprofilecheck

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment

import org.koin.androidx.viewmodel.ext.android.viewModel

import theme.FinnTheme

/**
 * Lets the user pick which employment of the job profile the salary comparison is for.
 */
class SalaryJobProfileCheckFragment : Fragment() {

    /**
     * Resolved lazily by Koin and held in the fragment's ViewModelStore, so it outlives
     * configuration changes.
     */
    private val viewModel: JobProfileCheckViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                FinnTheme {
                    JobProfileCheckView(viewModel)
                }
            }
        }
    }

    companion object {
        /**
         * App-internal URI that opens this screen through deep-link navigation.
         */
        fun createDeeplink(): Uri = Uri.parse("app://job/salary_job_profile_check")
    }
}
