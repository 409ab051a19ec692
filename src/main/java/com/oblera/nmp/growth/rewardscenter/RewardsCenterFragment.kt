/*
 * Hosts the Compose rewards-center screen inside a Fragment. It applies NMPTheme and routes the
 * screen's back callback to the activity's back dispatcher. A companion builds the deep link URI.
 */
package com.oblera.nmp.growth.rewardscenter

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.oblera.nmp.warp.NMPTheme

internal class RewardsCenterFragment : Fragment() {

    companion object {
        fun createDeeplink() = Uri.parse("app://growth/rewards-center")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setContent {
            NMPTheme {
                // Keyed on the fragment, so recompositions reuse one lambda instead of handing
                // RewardsCenterScreen a new instance each time.
                val onBack = remember(this@RewardsCenterFragment) {
                    { requireActivity().onBackPressedDispatcher.onBackPressed() }
                }
                RewardsCenterScreen(onBack)
            }
        }
    }
}
