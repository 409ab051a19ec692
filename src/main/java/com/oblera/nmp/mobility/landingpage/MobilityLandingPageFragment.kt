/*
 * Hosts the mobility landing page in a Compose view and turns the view model's UI events into
 * navigation and tracking. The view model is built with the sub-vertical from the navigation
 * arguments. The screen, the snackbar host and the favorite snackbar handler all share the view
 * model's snackbar state. Events are collected only while the fragment is resumed. Each event may
 * carry a navigation part, handled here, and a tracking part, handed back to the view model.
 */
package com.oblera.nmp.mobility.landingpage

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.adinput.entrypoints.navigation.AdInputScreens
import com.oblera.nmp.foundation.adinput.navigation.AdInputScreensFoundation
import com.oblera.nmp.mobility.landingpage.ui.compose.MobilityLandingPageScreen
import com.oblera.nmp.warp.NMPTheme
import kotlinx.coroutines.launch
import no.fenrivex.android.Feature
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.ui.snackbar.FinnSnackbarHost
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.rememberFavoriteSnackbarHandler
import no.fenrivex.searchutils.toSearchKey
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class MobilityLandingPageFragment : Fragment() {
  val args: MobilityLandingPageFragmentArgs by navArgs()
  /**
   * The sub-vertical argument is the view model's construction parameter, so the navigation
   * arguments must be readable when the view model is first accessed.
   */
  val viewModel: MobilityLandingPageViewModel by viewModel { parametersOf(args.subVertical) }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    // Started before the view is returned, but collection only begins once the fragment reaches
    // RESUMED.
    observeUiEvents()

    return ComposeView(requireContext()).apply {
      setContent {
        // Favorite messages go to the same snackbar state that the host below shows.
        val favoriteSnackbarHandler = rememberFavoriteSnackbarHandler(viewModel.snackbarHostState)
        CompositionLocalProvider(LocalFavoriteSnackbarHandler provides favoriteSnackbarHandler) {
          NMPTheme {
            // The Box lets the snackbar host overlay the screen at the bottom center.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
              MobilityLandingPageScreen(viewModel)
              FinnSnackbarHost(
                hostState = viewModel.snackbarHostState,
                modifier = Modifier.align(Alignment.BottomCenter)
              )
            }
          }
        }
      }
    }
  }

  fun observeUiEvents() {
    viewLifecycleOwner.lifecycleScope.launch {
      // Repeats on the fragment's own lifecycle, launched in the view lifecycle scope
      this@MobilityLandingPageFragment.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        // Within one event, navigation is handled before tracking.
        viewModel.uiEvents.collect { event ->
          event.navigationEvent?.let { handleNavigationEvent(it) }
          event.trackingEvent?.let { viewModel.handleTrackingEvent(it) }
        }
      }
    }
  }

  fun handleNavigationEvent(navigationEvent: LandingPageNavigationEvent) {
    when (navigationEvent) {
      LandingPageNavigationEvent.NavigateBack -> {
        requireContext().let { context ->
          context.getNavigator().goBack(context)
        }
      }

      is LandingPageNavigationEvent.NavigateToSearch -> {
        // If the key cannot be converted to a search key, the event is dropped without navigating
        // or logging.
        val searchKey = navigationEvent.searchKey.toSearchKey()
        if (searchKey != null) {
          // Repeated keys are merged, keeping value order. For example, pairs (a,1), (a,2), (b,3)
          // become {a=[1,2], b=[3]}. Null params give an empty map.
          val params = navigationEvent.params?.groupBy { it.key }?.mapValues { it.value.map { p -> p.value } }.orEmpty()

          requireContext().let { context ->
            context.getNavigator().set(context, GlobalScreens.SearchList(params, searchKey))
          }
        }
      }

      is LandingPageNavigationEvent.NavigateToObjectPage -> {
        if (navigationEvent.adId != null) {
          requireContext().let { context ->
            context.getNavigator().set(context, GlobalScreens.ObjectPage(navigationEvent.adId))
          }
        } else {
          // A missing ad id only logs an error; the user stays on the page.
          NmpLog.e(this, "Failed to open object page from mobility landing page")
        }
      }

      is LandingPageNavigationEvent.NavigateGuide -> {
        requireContext().let { context ->
          val destination = if (Feature.AD_INSERTION_MVV.isSupported()) {
            AdInputScreensFoundation.Guide(navigationEvent.guideUrl)
          } else {
            AdInputScreens.Guide(navigationEvent.guideUrl)
          }

          context.getNavigator().set(context, destination)
        }
      }

      is LandingPageNavigationEvent.NavigateToDeepLink -> {
        requireContext().let { context ->
          context.getNavigator().withUri(context, Uri.parse(navigationEvent.link))
        }
      }
    }
  }

  companion object {
    fun createDeeplink(subVertical: String): Uri = with(Uri.Builder()) {
      encodedPath("app://mobility/landing")
      appendQueryParameter("subVertical", subVertical)
      build()
    }
  }
}
