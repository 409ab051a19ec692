/*
 * Shows the market segment selector for verticals without dedicated flows, as a ScreenFragment
 * paired with MarketSegmentSelectorState and MarketSegmentSelectorView. It builds its starting
 * state from the navigation arguments and takes its presenter from Koin. On first creation it
 * loads a Koin module for navigation before the superclass creates the view.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.marketselector

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.adtype.MarketSegmentSelectorPresenter
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.adtype.MarketSegmentSelectorState
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.adtype.MarketSegmentSelectorView
import no.fenrivex.android.screen.ScreenFragment
import org.koin.android.ext.android.inject
import org.koin.core.context.loadKoinModules

class UnsupportedVerticalsMarketSegmentSelectorFragment :
    ScreenFragment<MarketSegmentSelectorState, MarketSegmentSelectorView>() {
  /**
   * Reads args only when invoked, and turns a missing image array into an empty list, so the state
   * never holds null images.
   */
  override val stateFactory: () -> MarketSegmentSelectorState = {
    MarketSegmentSelectorState(
        market = args.market,
        userIsVerified = args.userIsVerified,
        selectedImages = args.selectedImages?.toList() ?: emptyList(),
    )
  }

  /**
   * The presenter is resolved lazily from Koin on first access, not at construction.
   */
  override val presenter: MarketSegmentSelectorPresenter by inject()

  /**
   * navArgs parses the fragment's argument Bundle lazily on first access.
   */
  private val args: UnsupportedVerticalsMarketSegmentSelectorFragmentArgs by navArgs()

  override fun layoutId(): Int = R.layout.foundation_adinput_market_segment_selector

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?,
  ): View? {
    // Register the navigator module only on first creation, not when restoring state
    if (savedInstanceState == null) {
      // This runs before super.onCreateView, so the module is already registered when the
      // superclass creates the view.
      loadKoinModules(unsupportedMarketSegmentSelectorNavigatorModule)
    }
    return super.onCreateView(inflater, container, savedInstanceState)
  }
}
