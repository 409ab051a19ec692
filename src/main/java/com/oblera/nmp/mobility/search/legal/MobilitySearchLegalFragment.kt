/*
 * Shows the search legal text in a fragment built wholly in Compose, where a ComposeView wraps the
 * shared legal container in the app theme. The text comes from an injected provider, and the back
 * action asks the context's navigator to go back.
 */
package com.oblera.nmp.mobility.search.legal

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

class MobilitySearchLegalFragment : Fragment() {

    val legalTextFactory by inject<MobilitySearchLegalTextProvider>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // Remember keeps the provider call to the first composition, so recompositions
                // reuse the same text instead of asking again.
                val legalText = remember {
                    legalTextFactory.getLegalText()
                }

                FinnTheme {
                    SearchLegalContainer(
                        onBackPress = {
                            context.getNavigator().goBack(context)
                        },
                        legalText = legalText
                    )
                }
            }
        }
    }

    companion object {
        fun createDeeplink(): Uri {
            return Uri.Builder()
                .encodedPath("app://mobility-search/legal")
                .build()
        }
    }
}
