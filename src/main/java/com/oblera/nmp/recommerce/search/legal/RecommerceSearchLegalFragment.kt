/*
 * Shows the search legal text as a Compose screen inside a fragment. The injected text provider is
 * read once, and the text goes to the shared legal container with a back handler that uses the
 * view's navigator, all under FinnTheme. The companion builds a deeplink URI that points to this
 * screen.
 */
package com.oblera.nmp.recommerce.search.legal

import no.fenrivex.android.navigation.goBack
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.oblera.nmp.foundation.search.legal.SearchLegalContainer
import no.fenrivex.android.navigation.getNavigator
import org.koin.android.ext.android.inject
import theme.FinnTheme

class RecommerceSearchLegalFragment : Fragment() {

    val legalTextFactory: RecommerceSearchLegalTextProvider by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).also { composeView ->
            composeView.setContent {
                // remember keeps the text across recompositions, so the provider is queried again
                // only if this content leaves composition and re-enters it.
                val legalText = remember {
                    legalTextFactory.getLegalText()
                }

                FinnTheme {
                    SearchLegalContainer(
                        onBackPress = { composeView.context.getNavigator().goBack(composeView.context) },
                        legalText = legalText
                    )
                }
            }
        }
    }

    companion object {
        /**
         * The whole string is set as an encoded path, with no scheme or authority on the builder,
         * so it is kept exactly as written and not re-escaped.
         */
        fun createDeeplink(): Uri {
            return Uri
                .Builder()
                .encodedPath("app://recommerce-search/legal")
                .build()
        }
    }
}
