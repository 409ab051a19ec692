/*
 * Hosts the hybrid view demo in a fragment by returning a ComposeView that renders
 * HybridViewDemoScreen inside FinnTheme.
 */
package no.fenrivex.mypage.hybridviewdemo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import theme.FinnTheme

class HybridViewDemoFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is built in code rather than inflated, so inflater and container are unused.
        return ComposeView(requireContext()).apply {
            setContent {
                FinnTheme {
                    HybridViewDemoScreen()
                }
            }
        }
    }
}
