/*
 * Shows the full-time or part-time question for one employment as Compose content. The fragment
 * reads the id from its arguments under the same key that createDeeplink writes into the link's
 * query.
 */
package no.fenrivex.android.candidateprofile.salary.jobtype

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment

import theme.FinnTheme

/**
 * Asks whether the salary is for a full-time or part-time job, for the employment with the given
 * id.
 */
class JobTypeFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // getLong gives 0 when no id is stored, so a missing id reaches JobTypeView as 0 instead
        // of failing.
        val id = requireArguments().getLong(ARG_ID)
        return ComposeView(requireContext()).apply {
            setContent {
                FinnTheme {
                    JobTypeView(id)
                }
            }
        }
    }

    companion object {
        private const val ARG_ID = "id"

        fun createDeeplink(id: Long): Uri = Uri.parse("app://job/salary_job_type?$ARG_ID=$id")
    }
}
