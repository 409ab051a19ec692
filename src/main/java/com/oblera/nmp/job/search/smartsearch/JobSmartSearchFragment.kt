/*
 * Hosts the job smart search Compose screen inside a fragment, wrapping it in the app theme and
 * supplying a favourite snackbar handler through a composition local. The screen cannot reach the
 * window itself, so the fragment hands it a callback that hides the soft keyboard using the
 * fragment's own view. A companion builds the deep link URI that opens this screen.
 */
package com.oblera.nmp.job.search.smartsearch

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.oblera.nmp.job.search.smartsearch.ui.JobSmartSearchView
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.rememberFavoriteSnackbarHandler

class JobSmartSearchFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    // Keying remember on the fragment keeps one function reference across
                    // recompositions, so the view receives the same callback instead of a new one
                    // each time.
                    val hideKeyboard: () -> Unit =
                        remember(this@JobSmartSearchFragment) { ::fragmentHideKeyboard }
                    // The job cards' favourite buttons read their snackbar handler from here.
                    CompositionLocalProvider(LocalFavoriteSnackbarHandler provides rememberFavoriteSnackbarHandler(remember { FinnSnackbarHostState() })) {
                        JobSmartSearchView(onHideKeyboard = hideKeyboard)
                    }
                }
            }
        }
    }

    /**
     * Returns without doing anything when the fragment has no view, since the keyboard is hidden
     * through that view's window token.
     */
    fun fragmentHideKeyboard() {
        (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow((getView() ?: return).windowToken, 0)
    }

    companion object {
        fun createDeeplink(): Uri = Uri.parse("app://job/smart_search")
    }
}
