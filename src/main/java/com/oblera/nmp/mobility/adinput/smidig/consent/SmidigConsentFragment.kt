/*
 * Hosts a Compose consent screen inside a fragment: it renders the view model's consent state and
 * passes user actions back to the view model. Events queued by the view model are taken one at a
 * time from the head of its list and handled here as navigation, a bottom sheet, a browser launch
 * or a toast. Each event is then acknowledged through onEventHandled. Bottom sheets are tracked in
 * the child fragment manager under one fixed tag, and the bottom bar controller observes the view
 * lifecycle from view creation until view destruction.
 */
package com.oblera.nmp.mobility.adinput.smidig.consent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.AbstractComposeView
import androidx.fragment.app.Fragment
import com.oblera.nmp.mobility.adinput.navigation.MobilityAdInputNavigator
import com.oblera.nmp.mobility.adinput.navigation.mobilityAdInputNavigationModule
import com.oblera.nmp.mobility.adinput.smidig.consent.model.ConsentUiEvents
import com.oblera.nmp.mobility.adinput.smidig.consent.ui.SmidigConsentScreen
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmModal
import com.oblera.nmp.mobility.tjm.shared.layout.ui.TjmBottomSheet
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.Feature
import no.fenrivex.android.FeatureToggles
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.navigation.getNavigator
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.loadKoinModules

class SmidigConsentFragment : Fragment() {

    val viewModel: SmidigConsentViewModel by viewModel()
    private val adInputNavigator: MobilityAdInputNavigator by inject()
    private val auth: Auth by inject()
    private val hideBottomBarController = HideBottomBarController(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The navigator is injected lazily, so this module must be loaded before the first
        // Complete event reads adInputNavigator. When the toggle is off, the navigator has to come
        // from modules registered elsewhere.
        if (FeatureToggles.supports(Feature.AD_INSERTION_MVV)) {
            loadKoinModules(mobilityAdInputNavigationModule)
        }
        // A ComposeView subclass is returned in place of an inflated layout. Its Content reads the
        // view model's state and events on each composition.
        return object : AbstractComposeView(inflater.context) {
            @Composable
            override fun Content() {
                NMPTheme {
                    val consentUi = viewModel.consentState.value
                    SmidigConsentScreen(
                        state = consentUi,
                        onNavigateBack = { navigateBack() },
                        onButtonClick = { item -> viewModel.onActionButtonClick(item) },
                        onExternalLinkClick = { url -> auth.openExternalLink(requireContext(), url) },
                        onWebviewOverrideRedirect = { url -> viewModel.onWebViewOverrideRedirect(url) },
                        onWebviewError = { viewModel.onWebviewError() },
                        onScreenView = { screen -> viewModel.onScreenViewed(screen) },
                    )

                    // Only the first queued event is handled per pass, and an empty list gives
                    // null. The effect is keyed on that event, so it restarts only when the head
                    // of the list changes. onEventHandled runs after handleEvent, which lets the
                    // view model move on to the next event.
                    val event = viewModel.events.value.firstOrNull()
                    LaunchedEffect(event) {
                        event?.let {
                            handleEvent(it)
                            viewModel.onEventHandled(it)
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is tied to the view lifecycle, not the fragment's, so it follows each view
        // recreation.
        viewLifecycleOwner.lifecycle.addObserver(hideBottomBarController)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The observer is removed here so it is not left on a view lifecycle that has ended.
        viewLifecycleOwner.lifecycle.removeObserver(hideBottomBarController)
    }

    /**
     * Each event type maps to a single UI action. Buttons inside a modal feed back into the same
     * view model handler as buttons on the screen.
     */
    fun handleEvent(uiEvent: ConsentUiEvents) {
        when (uiEvent) {
            is ConsentUiEvents.Complete ->
                adInputNavigator.onSmidigCompleted(
                    context = requireContext(),
                    adId = uiEvent.smidigArgs.adId,
                    adRevision = uiEvent.smidigArgs.adRevision,
                    adType = uiEvent.smidigArgs.adType,
                )

            is ConsentUiEvents.ShowModal ->
                showModal(
                    modal = uiEvent.modal,
                    onButtonClick = { button -> viewModel.onActionButtonClick(button) },
                    onExternalUrlClick = { url -> auth.openExternalLink(requireContext(), url) },
                )

            is ConsentUiEvents.ShowBrowser ->
                auth.openExternalLink(requireContext(), uiEvent.externalUrl)

            is ConsentUiEvents.CloseModal -> closeModal()

            is ConsentUiEvents.NavigateBack -> navigateBack()

            is ConsentUiEvents.Toast ->
                Toast.makeText(context, uiEvent.toast.message, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Any sheet already under the tag is dismissed first, so a new modal replaces the old one
     * instead of stacking on top of it.
     */
    fun showModal(
        modal: TjmModal,
        onButtonClick: (TjmItemModel.Button) -> Unit,
        onExternalUrlClick: (String) -> Unit,
    ) {
        closeModal()
        val bottomSheet = TjmBottomSheet()
        bottomSheet.bindModal(
            modal = modal,
            onButtonClick = onButtonClick,
            onExternalUrlClick = onExternalUrlClick,
        )
        bottomSheet.show(
            childFragmentManager,
            TAG_CONSENT_BOTTOM_SHEET,
        )
    }

    /**
     * The safe cast gives null when nothing is found under the tag or the fragment is of another
     * type. In that case nothing is dismissed.
     */
    fun closeModal() {
        val bottomSheet = childFragmentManager
            .findFragmentByTag(TAG_CONSENT_BOTTOM_SHEET) as? TjmBottomSheet
        bottomSheet?.dismiss()
    }

    /**
     * Back navigation goes through the app navigator resolved from the context, not through this
     * fragment's manager.
     */
    private fun navigateBack() {
        val ctx = requireContext()
        getNavigator(ctx).goBack(ctx)
    }

    private companion object {
        /**
         * The same tag is used both to show a sheet and to look it up, which is how closeModal
         * finds it.
         */
        const val TAG_CONSENT_BOTTOM_SHEET = "tjm_consent_bottom_sheet"
    }
}
