/*
 * Hosts the job profile salary screen as Compose content inside a Fragment, and gives callers a
 * fixed deep link URI that leads to this screen.
 */
package no.fenrivex.android.candidateprofile.jobprofile.salary

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import theme.FinnTheme

class JobProfileSalaryFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requireContext is valid here because onCreateView runs while the fragment is attached;
        // FinnTheme wraps the screen so its theme applies to all of its content.
        return ComposeView(requireContext()).apply {
            setContent {
                FinnTheme {
                    JobProfileSalaryScreen()
                }
            }
        }
    }

    companion object {
        fun createDeeplink(): Uri {
            return Uri.parse("app://job/job_profile_salary")
        }
    }
}
