/*
 * Hosts the skills onboarding screen in a fragment: Koin supplies the view model, which is handed
 * to SkillsView drawn inside FinnTheme.
 */
package no.fenrivex.android.candidateprofile.onboarding.skills

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.FinnTheme

class SkillsFragment : Fragment() {

    private val viewModel: SkillsViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Each onCreateView builds a fresh ComposeView, while the view model is resolved lazily
        // and kept across recreations.
        return ComposeView(requireContext()).apply {
            setContent {
                FinnTheme {
                    SkillsView(viewModel)
                }
            }
        }
    }
}
