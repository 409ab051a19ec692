/*
 * Hosts the job profile screen in a fragment: each view creation builds a new ComposeView whose
 * content is JobProfileScreen inside FinnTheme, and the companion supplies a fixed deep link URI
 * for this screen.
 */
package no.fenrivex.android.candidateprofile.jobprofile

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import theme.FinnTheme

class JobProfileFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            FinnTheme {
                JobProfileScreen()
            }
        }
    }

    companion object {
        /**
         * Parses the same fixed string on every call and takes no arguments.
         */
        fun createDeeplink(): Uri = Uri.parse("app://job/job_profile_new")
    }
}
