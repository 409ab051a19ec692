/*
 * Shows the new-ad screen inside two nested themes and reloads the view model whenever the
 * lifecycle reports a resume. The view model's state flow picks which of five layouts appears: an
 * error with retry, a loading spinner, a client message in a classic view, the market and draft
 * lists, or a login prompt. User actions go out through the navigation object together with the
 * current context, while retry buttons call back into the view model's load.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.newad.composables

import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import com.oblera.nmp.foundation.adinput.entrypoints.R
import com.oblera.nmp.foundation.adinput.entrypoints.newad.navigation.NewAdNavigation
import com.oblera.nmp.foundation.adinput.entrypoints.newad.state.State
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.talvimex.state.view.LoginStateView
import no.fenrivex.android.clientmessage.view.ClientMessageScreenLayout
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.broadcast.BroadcastScope
import no.fenrivex.broadcast.BroadcastView
import no.fenrivex.loginui.SessionHelper
import no.fenrivex.ui.components.compose.result.ComposeErrorLayout
import no.fenrivex.ui.components.compose.result.ComposeLoadingLayout
import no.fenrivex.ui.components.compose.result.retryButtonConfig
import no.fenrivex.ui.components.compose.toolbar.ComposeToolbar
import theme.FinnTheme

/**
 * Needs a view model to read state from, a navigation object for every screen change, and a list
 * state owned by the caller, so the scroll position belongs to the caller rather than to this
 * composable.
 */
@Composable
@Suppress("LongMethod")
internal fun NewAd(
    viewModel: NewAdViewModel,
    navigation: NewAdNavigation,
    listState: LazyListState
) {
    NMPTheme { FinnTheme {
        val context = LocalContext.current
        // The returned event is the key of the effect below, so each new event restarts that
        // coroutine.
        val lifecycleEvent = rememberLifecycleEvent()

        LaunchedEffect(lifecycleEvent) {
            // Only a resume starts a load, and every other event does nothing. Coming back from
            // any of the navigation targets therefore refreshes the drafts and markets.
            when (lifecycleEvent) {
                Lifecycle.Event.ON_RESUME -> {
                    viewModel.load()
                }

                else -> {}
            }
        }

        Column(
            modifier = Modifier
                .background(FinnTheme.warpColors.background.default),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The broadcast banner sits above the state content in every state, because it comes
            // before the state switch in the column.
            BroadcastView(BroadcastScope.AD_INPUT)

            // Collecting here recomposes the column on each new state, and the branch is chosen
            // from the state's runtime type.
            when (val currentState = viewModel.state.collectAsState().value) {
                is State.Error -> {
                    // Retry calls the same load that a resume triggers.
                    ComposeErrorLayout(
                        e = currentState.throwable,
                        config = retryButtonConfig(context, viewModel::load)
                    )
                }

                is State.Loading -> {
                    ComposeLoadingLayout()
                }

                is State.Message -> {
                    // Client messages are rendered with a classic view layout.
                    AndroidView(factory = { context ->
                        FrameLayout(context).apply {
                            // The view fills its parent, so the message layout takes the whole
                            // space that Compose gives it.
                            layoutParams = FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT
                            )
                            // The factory runs when the view is created, so the layout is filled
                            // from the message captured at that moment.
                            ClientMessageScreenLayout.handleMessage(
                                this,
                                currentState.clientMessage
                            )
                        }
                    })
                }

                is State.Success -> {
                    ComposeToolbar {
                        // The weight lets the row take all toolbar width left after its siblings.
                        Row(
                            modifier = Modifier.weight(1f),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                        ) {
                            val titleText = stringResource(R.string.new_ad)
                            // With weight 1f the title takes the width the button leaves free, so
                            // the button keeps its natural size at the end. Long titles are cut to
                            // one line with an ellipsis.
                            WarpText(
                                text = titleText,
                                style = WarpTextStyle.Title3,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                                modifier = Modifier
                                    .padding(
                                        start = FinnTheme.dimensions.paddingMedium,
                                        end = FinnTheme.dimensions.paddingMedium
                                    )
                                    .weight(1f)
                                    .fillMaxWidth(0.85f)
                                    .align(Alignment.CenterVertically)
                            )

                            WarpButton(
                                text = stringResource(R.string.see_all),
                                onClick = { navigation.navigateToAllAds(context) },
                                modifier = Modifier.padding(end = FinnTheme.dimensions.paddingSmall),
                                style = WarpButtonStyle.Quiet
                            )
                        }
                    }
                    // Drafts alone do not count as content. For example, two drafts with both
                    // market lists empty still lead to the error layout, here with no throwable.
                    if (currentState.data.nativeMarkets.isEmpty() && currentState.data.externalMarkets.isEmpty()) {
                        ComposeErrorLayout(
                            e = null,
                            config = retryButtonConfig(context, viewModel::load)
                        )
                    } else {
                        // Images are requested at a square size. A size of 200 becomes
                        // resolveUrl(200, 200) with width as the dimension added to the URL. A
                        // null verified flag is passed as false, and the selected images are read
                        // from the view model when the market is clicked, not when the screen is
                        // composed.
                        NewAdSuccess(
                            modifier = Modifier.fillMaxSize(),
                            draftAdList = currentState.data.drafts,
                            nativeMarkets = currentState.data.nativeMarkets,
                            externalMarkets = currentState.data.externalMarkets,
                            listState = listState,
                            resolveImageUrl = { url, size ->
                                UrlResolver(url, UrlResolver.AddUrlDim.WIDTH).resolveUrl(size, size)
                            },
                            onDraftAdClick = { draftAd ->
                                navigation.navigateToAdManagement(context, draftAd)
                            },
                            onInputMarketClick = { market ->
                                navigation.navigateToMarket(
                                    context,
                                    market,
                                    currentState.data.isVerified ?: false,
                                    viewModel.selectedImages
                                )
                            }
                        )
                    }
                }

                is State.LoggedOut -> {
                    // Login and sign-up both open the same login dialog, because each click calls
                    // showLoginDialog with the current context.
                    LoginStateView(onLoginClick = {
                        SessionHelper.showLoginDialog(context)
                    }, onSignUpClick = {
                        SessionHelper.showLoginDialog(context)
                    })
                }
            }
        }
    } }
}
