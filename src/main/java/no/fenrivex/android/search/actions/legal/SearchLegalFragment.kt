/*
 * Shows the legal text for one search key on a Compose screen hosted by a fragment, and builds the
 * deep link that opens that screen. The fragment reads the key from its navigation arguments and
 * asks the injected factory for the text once per key. It then passes the key, a back action and
 * the text to SearchLegalContainer inside the app theme.
 */
package no.fenrivex.android.search.actions.legal

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import no.fenrivex.android.navigation.navigator
import no.fenrivex.android.search.legal.SearchLegalTextFactory
import no.ralrizo.search.SearchKey
import org.koin.android.ext.android.inject
import theme.FinnTheme

class SearchLegalFragment : Fragment() {

    private val legalTextFactory by inject<SearchLegalTextFactory>()
    internal val args by navArgs<SearchLegalFragmentArgs>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            val searchKey = args.searchKey
            // Because remember is keyed on searchKey, the factory runs again only when the key
            // changes, not on every recomposition.
            val legalText = remember(searchKey) { legalTextFactory.getLegalText(args.searchKey) }
            FinnTheme {
                SearchLegalContainer(
                    args.searchKey,
                    { context.navigator.goBack(context) },
                    legalText
                )
            }
        }
    }

    companion object {
        fun createDeeplink(searchKey: SearchKey): Uri {
            return Uri.Builder().apply {
                encodedPath("app://search/legal")
                // The query parameter is named searchKey, the same name the fragment's args read,
                // and its value is the key's name.
                appendQueryParameter("searchKey", searchKey.name)
            }.build()
        }
    }
}
