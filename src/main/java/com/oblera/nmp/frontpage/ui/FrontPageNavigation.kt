/*
 * Sealed set of navigation requests the front page can emit, each a data class holding only its
 * target's payload. An exhaustive when over FrontPageNavigation must handle every case, and
 * requests with equal fields compare equal.
 */
package com.oblera.nmp.frontpage.ui

import com.oblera.nmp.frontpage.domain.models.marketgrid.Market
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.android.navigation.finnflow.TabKey

public sealed interface FrontPageNavigation {
  /**
   * The link may be null, and the consumer decides what that means.
   */
  public data class NavigateToDeepLink(
    public val link: String?,
  ) : FrontPageNavigation

  public data class NavigateToScreen(
    public val screen: GlobalScreens,
  ) : FrontPageNavigation

  public data class MarketClicked(
    public val market: Market,
  ) : FrontPageNavigation

  public data class AuthNavToUrl(
    public val url: String,
  ) : FrontPageNavigation

  public data class NavigateToSavedSearch(
    public val position: Int,
  ) : FrontPageNavigation

  /**
   * Holds both the tab to select and a complete replacement list of destinations.
   */
  public data class SetNewHistoryAndNavigateToLastScreen(
    public val targetMainMenuTab: TabKey,
    public val newScreensHistory: List<NavigationDestination>,
  ) : FrontPageNavigation
}
