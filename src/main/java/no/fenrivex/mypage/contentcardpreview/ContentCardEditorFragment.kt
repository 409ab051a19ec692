/*
 * Hosts the content card editor in a ComposeView inside the app's theme. The editor draws from the
 * view model's uiState and sends its edits and side effects back to the view model.
 */
package no.fenrivex.mypage.contentcardpreview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import no.fenrivex.mypage.contentcardpreview.ui.ContentCardEditor
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.FinnTheme

/**
 * The debug editor for making and previewing a content card.
 */
class ContentCardEditorFragment : Fragment() {

    private val viewModel: ContentCardEditorViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setContent {
            FinnTheme {
                // collectAsState recomposes the editor whenever uiState emits, so each change made
                // through onEvent shows up without further wiring.
                val uiState by viewModel.uiState.collectAsState()
                // The editor gets the side effect flow to collect, and its onSideEffect calls go
                // to triggerSideEffect on the view model.
                ContentCardEditor(
                    uiState = uiState,
                    sideEffectFlow = viewModel.sideEffect,
                    onEvent = viewModel::onEvent,
                    onSideEffect = viewModel::triggerSideEffect,
                )
            }
        }
    }
}
