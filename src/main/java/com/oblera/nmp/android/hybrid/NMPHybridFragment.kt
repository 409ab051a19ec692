/*
 * Hosts a web-based hybrid screen inside a Compose view, reading the link, title and bottom-bar
 * flag from the navigation arguments. One NMPHybridHandler drives the embedded view and the back
 * arrow. It is created in onCreateView and fed any bundle saved under "webViewState".
 * onSaveInstanceState writes its state back under that same key, so both methods must keep the
 * same key string.
 */
package com.oblera.nmp.android.hybrid

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.navigation.getNavigator

class NMPHybridFragment() : Fragment() {
    val args: NMPHybridFragmentArgs by navArgs()
    /**
     * Assigned only in onCreateView, so it can still be unset when state is saved before any view
     * exists, hence the isInitialized check below.
     */
    lateinit var hybridHandler : NMPHybridHandler

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        return ComposeView(context).apply {

            // Each view creation makes a new handler, so earlier web state survives only through
            // the saved bundle.
            hybridHandler = NMPHybridHandler(context, emptyList())

            // On first creation savedInstanceState is null, and the handler starts without
            // restored state.
            savedInstanceState?.getBundle("webViewState")?.let { bundle ->
                hybridHandler.onLoadState(bundle)
            }

            setContent {
                NMPTheme {
                    HybridScreen(context, args.link, hybridHandler)
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreateView when the fragment is recreated, e.g. on rotation.
        if (::hybridHandler.isInitialized) {
            outState.putBundle("webViewState", Bundle().also { hybridHandler.onSaveState(it) })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (args.hideBottomBar) {
            // Registered on the view's lifecycle rather than the fragment's, so the observer stops
            // with the view each time it is destroyed.
            viewLifecycleOwner.lifecycle.addObserver(
                HideBottomBarController(this)
            )
        }
    }

    @Composable
    fun HybridScreen(context: Context, link: String, handler: NMPHybridHandler = NMPHybridHandler(context, emptyList())) {
        Scaffold(
            topBar = {
                WarpTopAppBar(
                    title = args.title ?: "",
                    modifier = Modifier.shadow(WarpTheme.dimensions.shadowSmall),
                    navigationIcon = {
                        IconButton(
                            onClick = {
                                // Let the web view navigate back first, leave the screen otherwise
                                if (!handler.handleGoBack()) {
                                    context.getNavigator().goBack(context)
                                }
                            }
                        ) {
                            WarpIcon(icon = WarpResources.icons.arrowLeft)
                        }
                    }
                )
            }
        ) { paddingValues ->
            Column(
                modifier = Modifier.padding(
                    top = paddingValues.calculateTopPadding(),
                    bottom = paddingValues.calculateBottomPadding()
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Only the top and bottom Scaffold padding are applied, so any horizontal inset is
                // ignored.
                NMPHybridView(
                    context = LocalContext.current,
                    url = link,
                    handler = handler
                )
            }
        }
    }
}
