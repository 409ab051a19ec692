/*
 * Fragment whose only view is a ComposeView showing FavoritesFolderPage. The page is wrapped in
 * FinnTheme and then NMPTheme, so it sees both themes with NMPTheme innermost.
 */
package no.fenrivex.android.favorites.favoritefolder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment

import com.oblera.nmp.warp.NMPTheme

import theme.FinnTheme

class FavoritesFolderFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requireContext is used here because onCreateView runs while the fragment is attached.
        return ComposeView(requireContext()).apply {
            setContent {
                FinnTheme {
                    NMPTheme {
                        FavoritesFolderPage()
                    }
                }
            }
        }
    }
}
