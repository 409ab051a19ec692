/*
 * Holds the web view screen's state and turns web view callbacks into navigation events. The
 * screen state and a queue of pending events are Compose State values, and each event stays queued
 * until the UI passes it back to onEventHandled. A resolved link reloads the web view, fetches an
 * authenticated web session URL, or becomes a navigation direction. A direction that needs a login
 * is parked in directionAfterLogin and resumed by onLoginComplete.
 */
package com.oblera.nmp.mobility.tjm.shared.webview

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.navigation.NavDirections
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.mobility.tjm.shared.webview.resolver.ResolveResult
import com.oblera.nmp.mobility.tjm.shared.webview.resolver.UriResolver
import io.reactivex.disposables.CompositeDisposable
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.util.addTo
import no.fenrivex.authdata.LoginState

class WebViewViewModel(
    private val initialUrl: String,
    private val uriResolver: UriResolver,
    private val auth: Auth,
    private val loginState: LoginState,
) : ViewModel() {

    /**
     * Direction held back until a login finishes; set only in onHandleNavigation and read by
     * onLoginComplete.
     */
    private var directionAfterLogin: NavDirections? = null
    /**
     * Adds the resolver's platform query to the parsed URL; also used to rebuild the page after an
     * error.
     */
    private fun getStateFromArguments(initialUrl: String): WebViewModelUI {

        return WebViewModelUI.WebView(uriResolver.addPlatformQuery(Uri.parse(initialUrl)).toString())
    }

    private val mutableProcessState: MutableState<WebViewModelUI> = mutableStateOf(getStateFromArguments(initialUrl))

    /**
     * Events accumulate in order, and every change assigns a new list so Compose sees a new value.
     */
    private val mutableProcessEventsState: MutableState<List<WebViewEventUI>> = mutableStateOf(emptyList())
    /**
     * Holds the web session URL subscriptions so onCleared can dispose of them.
     */
    private val compositeDisposable = CompositeDisposable()

    val processState: State<WebViewModelUI> = mutableProcessState

    val processEventsState: State<List<WebViewEventUI>> = mutableProcessEventsState

    val webViewController = WebViewController()

    /**
     * onRefresh is the only way from Error back to a web view.
     */
    fun onWebViewError() {
        mutableProcessState.value = WebViewModelUI.Error
    }

    /**
     * In WebView state the current page reloads through the controller; from Error the state is
     * rebuilt from initialUrl, so any later page URL is lost.
     */
    fun onRefresh() {
        if (mutableProcessState.value is WebViewModelUI.WebView) {
            webViewController.refresh()
        } else {
            mutableProcessState.value = getStateFromArguments(initialUrl)
        }
    }

    fun onEventHandled(event: WebViewEventUI) {
        // List minus removes only the first equal element, so if NavigateBack is queued twice, one
        // copy stays queued.
        mutableProcessEventsState.value = mutableProcessEventsState.value - event
    }

    fun onBackClick() {
        // Back steps through the web view history first; NavigateBack is emitted only when no web
        // view is shown or the controller returns false.
        if (processState.value is WebViewModelUI.WebView && webViewController.navigateBack()) {
            return
        }
        sendEvent(WebViewEventUI.NavigateBack)
    }

    fun onHandleNavigation(resolveResult: ResolveResult?) {
        NmpLog.d(this, "Handle navigation: $resolveResult")
        when (resolveResult) {
            null -> {
                NmpLog.i(this, "Nothing to navigate to")
            }

            is ResolveResult.WebView -> {
                // The URL is used as-is, without addPlatformQuery.
                mutableProcessState.value = WebViewModelUI.WebView(resolveResult.uri.toString())
            }
            is ResolveResult.Unknown -> {
                // Requests a session URL for the link with the current user id and login flag; on
                // success the event carries both the link and the returned URL, and a failure is
                // only logged.
                auth.getWebSessionURL(resolveResult.uri.toString(),loginState.getUserId(), loginState.isLoggedIn())
                    .subscribe(
                        {
                            sendEvent(WebViewEventUI.NavigateUnknown(resolveResult.uri, Uri.parse(it)))
                        },
                        {
                            NmpLog.i(this, it)
                        }
                    ).addTo(compositeDisposable)
            }

            is ResolveResult.Direction -> {
                // A direction that needs login while the user is logged out is stored, and a login
                // is requested instead.
                if (resolveResult.requiresLogin && !loginState.isLoggedIn()) {
                    directionAfterLogin = resolveResult.direction
                    sendEvent(WebViewEventUI.PerformLogin)
                } else {
                    sendEvent(WebViewEventUI.NavigateDirection(resolveResult.direction))
                }
            }
        }
    }

    fun onLoginComplete() {
        // Logged in with a pending direction navigates there; no pending direction navigates back;
        // a pending direction while still logged out emits nothing.
        if (loginState.isLoggedIn() && directionAfterLogin != null) {
            sendEvent(WebViewEventUI.NavigateDirection(directionAfterLogin!!))
        } else if (directionAfterLogin == null) {
            sendEvent(WebViewEventUI.NavigateBack)
        }
    }

    private fun sendEvent(event: WebViewEventUI) {
        mutableProcessEventsState.value = mutableProcessEventsState.value + event
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes of pending session URL requests so their callbacks cannot emit events after the
        // view model is cleared.
        compositeDisposable.clear()
    }
}
