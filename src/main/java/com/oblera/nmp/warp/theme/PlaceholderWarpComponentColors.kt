/*
 * Groups the per-component colour sets, binding each of the nine component slots, from badge to
 * pageIndicator, to its matching Placeholder-named object, so that a single shared instance
 * satisfies WarpComponentColors.
 */
package com.oblera.nmp.warp.theme

internal object PlaceholderWarpComponentColors : WarpComponentColors {
    override val badge: WarpBadgeColors = PlaceholderBadgeColors
    override val button: WarpButtonColors = PlaceholderButtonColors
    override val callout: WarpCalloutColors = PlaceholderCalloutColors
    override val pill: WarpPillColors = PlaceholderPillColors
    override val navBar: WarpNavBarColors = PlaceholderNavBarColors
    override val tooltip: WarpTooltipColors = PlaceholderTooltipColors
    override val switch: WarpSwitchColors = PlaceholderSwitchColors
    override val card: WarpCardColors = PlaceholderCardColors
    override val pageIndicator: WarpPageIndicatorColors = PlaceholderPageIndicatorColors
}
