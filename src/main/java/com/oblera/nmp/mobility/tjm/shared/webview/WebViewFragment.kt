/*
 * Hosts a Compose screen with a top bar above either a web view or an error layout, driven by a
 * Koin-built WebViewViewModel that receives the subclass's initialUrl and uriResolver. System
 * back, the back icon and the refresh icon all report to the view model. The view model sends back
 * one-shot events: the composable takes the first pending event, hands it to a navigation, custom
 * tab or login helper, and then confirms it with onEventHandled. Subclasses must supply initialUrl
 * and uriResolver, and may turn off requireLogin, which is passed on to the web view content.
 */
package com.oblera.nmp.mobility.tjm.shared.webview

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import com.oblera.nmp.foundation.adinput.navigation.JetpackNavigator
import com.oblera.nmp.mobility.tjm.shared.R
import com.oblera.nmp.mobility.tjm.shared.webview.resolver.UriResolver
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpIconResources
import no.fenrivex.android.auth.AccountHelper
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.ui.components.compose.GenericErrorLayout
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

abstract class WebViewFragment : Fragment() {

    abstract val initialUrl: String
    abstract val uriResolver: UriResolver
    open val requireLogin = true

    /**
     * Created lazily on first access inside the composed content, so the subclass's abstract
     * properties must already hold their values by then.
     */
    val viewModel: WebViewViewModel by viewModel { parametersOf(initialUrl, uriResolver) }

    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The fragment's root view is a compose view, so its Content recomposes whenever a view
        // model state read inside it changes.
        return object : AbstractComposeView(inflater.context) {
            @Composable
            override fun Content() {
                NMPTheme {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // System back goes to the view model instead of popping the fragment, and
                        // the fragment leaves only when a NavigateBack event comes back.
                        BackHandler {
                            viewModel.onBackClick()
                        }
                        WarpTopAppBar(
                            title = "",
                            navigationIcon = {
                                IconButton(onClick = { viewModel.onBackClick() }) {
                                    WarpIcon(icon = WarpIconResources.arrowLeft)
                                }
                            },
                            actions = {
                                IconButton(onClick = { viewModel.onRefresh() }) {
                                    WarpIcon(icon = WarpIconResources.reset)
                                }
                            },
                        )
                        Content(viewModel.processState.value, viewModel.webViewController)
                    }
                }
                // Events are handled one at a time, and only the head of the list keys the
                // LaunchedEffect. When the head changes, the effect restarts and dispatches the
                // new event. Two equal events in a row compare equal, so they would not restart
                // it.
                val events by viewModel.processEventsState
                val event = events.firstOrNull()
                LaunchedEffect(event) {
                    when (event) {
                        is WebViewEventUI.NavigateBack -> onNavigateBack()
                        is WebViewEventUI.NavigateDirection -> navigateDirection(event.direction)
                        is WebViewEventUI.NavigateUnknown -> navigateUnknown(event)
                        is WebViewEventUI.OpenCustomTabs -> startCustomTabs(event.uri)
                        is WebViewEventUI.PerformLogin -> performLogin()
                        // A null event means the list is empty, so nothing is dispatched and
                        // nothing is confirmed.
                        null -> Unit
                    }
                    // Confirming only after the handler returns tells the view model that this
                    // event is done, so the next pending one can reach the head and trigger the
                    // effect again.
                    if (event != null) {
                        viewModel.onEventHandled(event)
                    }
                }
            }
        }
    }

    fun navigateDirection(direction: NavDirections) {
        // The cast assumes the context's navigator is a JetpackNavigator, and it throws
        // ClassCastException for any other kind.
        val context = requireContext()
        (context.getNavigator() as JetpackNavigator).takeNavController(context).navigate(direction)
    }

    fun navigateUnknown(unknownUIEvent: WebViewEventUI.NavigateUnknown) {
        // first try to handle deeplink with our own navigator
        val navigator = requireContext().getNavigator()
        val handledInApp = navigator.withUri(requireContext(), unknownUIEvent.deeplink, false)

        // if not in app, open behind authentication using custom tab
        if (!handledInApp) {
            startCustomTabs(unknownUIEvent.authenticatedUri)
        }
    }

    fun onNavigateBack() {
        val navigator = requireContext().getNavigator()
        navigator.goBack(requireContext())
    }

    @Composable
    fun Content(
        ui: WebViewModelUI,
        controller: WebViewController,
    ) {
        // In the WebView state the page loads from ui.initialUrl, and navigation, downloads and
        // errors are passed to the view model or the download helper. The Error state's retry
        // calls onRefresh, the same call the toolbar refresh makes.
        when (ui) {
            is WebViewModelUI.WebView -> WebViewContent(
                modifier = Modifier.fillMaxSize(),
                url = ui.initialUrl,
                requireLogin = requireLogin,
                webViewController = controller,
                uriResolver = uriResolver,
                onHandleNavigation = { viewModel.onHandleNavigation(it) },
                downloadHelper = { WebViewDownloadHelper.downloadResource(requireContext(), it) },
                onError = { viewModel.onWebViewError() },
            )

            is WebViewModelUI.Error -> GenericErrorLayout(
                title = stringResource(R.string.mobility_shared_generic_error_title),
                message = stringResource(R.string.mobility_shared_generic_error_message),
                buttonText = stringResource(R.string.mobility_shared_generic_error_retry_button_text),
                onClick = { viewModel.onRefresh() },
            )
        }
    }

    fun startCustomTabs(uri: Uri) {
        // The tab shows the page title and turns off its share action.
        val customTabsIntent = CustomTabsIntent.Builder()
            .setShowTitle(true)
            .setShareState(CustomTabsIntent.SHARE_STATE_OFF)
            .build()

        customTabsIntent.launchUrl(requireContext(), uri)
    }

    fun performLogin() {
        // The callback reports back to the view model through onLoginComplete when the auth flow
        // finishes.
        AccountHelper.launchAuth(requireContext()) {
            viewModel.onLoginComplete()
        }
    }
}
