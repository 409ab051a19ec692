/*
 * Shows the shipping step of the ad-input flow as a Compose screen and routes that step's
 * navigation events to the app navigator. The four arguments come either from the convenience
 * constructor or from Jackson through the args property. The init block then copies each one into
 * savedStateHandle under a fixed key. ScreenContent draws the page and snackbar host and collects
 * the view model's navState; each event is turned into either going back or moving on to the
 * publish-choices screen.
 */
package no.fenrivex.adinput.ad.editor.shipping

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.adinput.ad.editor.shipping.page.ShippingPage
import no.fenrivex.adinput.ad.editor.shipping.page.ShippingViewModel
import no.fenrivex.adinput.navigation.AdInputScreens
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.navigation.finnflow.ComposeScreen
import no.fenrivex.android.navigation.finnflow.FinnComposeView
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.lazyScreenViewModel
import no.fenrivex.android.ui.snackbar.FinnSnackbarHost
import theme.FinnTheme

/**
 * Each argument gets its own key in savedStateHandle, and each key is written only in
 * initSavedStateHandle.
 */
private const val KEY_adId = "adId"
private const val KEY_adType = "adType"
private const val KEY_productsUrl = "productsUrl"
private const val KEY_editMode = "editMode"

class ShippingScreen @JsonCreator constructor(
    @JsonProperty private val args: ShippingArgs
) : ComposeScreen<ShippingScreen>() {

    constructor(adId: Long, adType: AdInType, productsUrl: String, editMode: Boolean) : this(
        ShippingArgs(
            adId = adId,
            adType = adType,
            productsUrl = productsUrl,
            editMode = editMode
        )
    )

    /**
     * This runs for both constructors, because the secondary one delegates to the primary.
     */
    init {
        initSavedStateHandle(args)
    }

    private fun initSavedStateHandle(args: ShippingArgs) {
        savedStateHandle[KEY_adId] = args.adId
        savedStateHandle[KEY_adType] = args.adType
        savedStateHandle[KEY_productsUrl] = args.productsUrl
        savedStateHandle[KEY_editMode] = args.editMode
    }

    override fun isBottombarVisible() = false

    /**
     * The view model is first accessed inside ScreenContent, which only runs after init has
     * already filled savedStateHandle.
     */
    private val viewModel: ShippingViewModel by lazyScreenViewModel()

    /**
     * Content to be displayed within parent
     * Compose Screen to generate and display content.
     */
    @Composable
    override fun ScreenContent() {
        Box(
            modifier = Modifier
                .background(FinnTheme.colors.bgPrimary)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // Because the effect is keyed on viewModel, collection starts once per composition and
            // stops when the content leaves composition.
            LaunchedEffect(viewModel) {
                viewModel.navState.collect { navigationEvent ->
                    handleNavigationEvent(navigationEvent)
                }
            }
            ShippingPage(
                viewModel = viewModel
            )
            // The snackbar host is declared after ShippingPage in the Box, so it is drawn above
            // the page and pinned to the bottom centre.
            FinnSnackbarHost(
                hostState = viewModel.snackbarHostState,
                modifier = Modifier.align(Alignment.BottomCenter)
            )
        }
    }

    /**
     * The when has no else branch, so it lists NavigationEvent.GoBack and NavigationEvent.Proceed
     * as the cases it handles.
     */
    private fun handleNavigationEvent(navigationEvent: NavigationEvent) {
        when (navigationEvent) {
            NavigationEvent.GoBack -> goBack()
            is NavigationEvent.Proceed -> proceed(
                adId = navigationEvent.adId,
                adType = navigationEvent.adType,
                choicesUrl = navigationEvent.choicesUrl
            )
        }
    }

    /**
     * If presenter.view is null, the safe call skips navigation and the event is dropped;
     * otherwise the view's context supplies the navigator.
     */
    private fun proceed(adId: Long, adType: AdInType, choicesUrl: String) {
        (presenter.view as FinnComposeView?)?.let { composeView ->
            val context = composeView.context
            context.getNavigator().set(
                context,
                AdInputScreens.PublishChoices(adId, adType, choicesUrl)
            )
        }
    }

    /**
     * This uses the same nullable cast as proceed, so a missing view means going back does
     * nothing.
     */
    private fun goBack() {
        (presenter.view as FinnComposeView?)?.let { composeView ->
            val context = composeView.context
            context.getNavigator().goBack(context)
        }
    }
}
