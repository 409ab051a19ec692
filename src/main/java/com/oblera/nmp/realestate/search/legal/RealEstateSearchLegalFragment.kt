/*
 * Shows the real-estate search legal text in a Compose screen, with a back action that uses the
 * app navigator. Also builds the deep link used to open this screen.
 */
package com.oblera.nmp.realestate.search.legal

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

class RealEstateSearchLegalFragment : Fragment() {
    val legalTextFactory by inject<RealestateSearchLegalTextProvider>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setContent {
            // remember keeps the provider from being called again on every recomposition.
            val legalText = remember { legalTextFactory.getLegalText() }
            FinnTheme {
                SearchLegalContainer(
                    { getNavigator(context).goBack(context) },
                    legalText,
                )
            }
        }
    }

    companion object {
        fun createDeeplink(): Uri {
            val deeplinkBuilder = Uri.Builder()
            // No scheme or authority is set, so the whole string becomes the encoded path.
            // toString() still gives the same text.
            deeplinkBuilder.encodedPath("app://real-estate-search/legal")
            return deeplinkBuilder.build()
        }
    }
}
