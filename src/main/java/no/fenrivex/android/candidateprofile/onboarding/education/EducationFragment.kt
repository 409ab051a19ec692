package no.fenrivex.android.candidateprofile.onboarding.education

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.FinnTheme

class EducationFragment : Fragment() {

    private val viewModel: EducationViewModel by viewModel<EducationViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A new ComposeView is built on each onCreateView call, and no XML layout is inflated.
        return ComposeView(requireContext()).apply {
            setContent {
                FinnTheme {
                    EducationView(viewModel = viewModel)
                }
            }
        }
    }

    companion object {
        fun createDeeplink(): Uri = Uri.parse("app://job/onboarding_education")
    }
}
