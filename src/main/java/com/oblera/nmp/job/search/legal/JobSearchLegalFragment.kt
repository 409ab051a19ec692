/*
 * Fragment that shows the job search legal text as a Compose screen. The text comes from a
 * JobSearchLegalTextProvider resolved from the fragment's Koin scope and is shown by
 * SearchLegalContainer inside FinnTheme. Pressing back goes back through the context's navigator,
 * and a companion builds the deeplink Uri for this screen.
 */
package com.oblera.nmp.job.search.legal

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
import theme.FinnTheme
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.getKoinScope

class JobSearchLegalFragment : Fragment() {

    /**
     * Resolved on first use, which happens during composition, so the Koin scope must be ready
     * before the content is first composed.
     */
    val legalTextFactory: JobSearchLegalTextProvider by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoinScope().get() }

    companion object {
        fun createDeeplink(): Uri {
            // The whole string is set as an already-encoded path, so the built Uri's string form
            // is that text unchanged.
            return Uri.Builder()
                .encodedPath("app://job-search/legal")
                .build()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // remember keeps the text across recompositions, so getLegalText runs once when
                // this content enters composition, not on every recomposition.
                val legalText = remember { legalTextFactory.getLegalText() }
                FinnTheme {
                    SearchLegalContainer(
                        onBackPress = {
                            this.context.getNavigator().goBack(this.context)
                        },
                        legalText = legalText
                    )
                }
            }
        }
    }
}
