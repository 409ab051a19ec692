/*
 * Groups the Finn color sets for individual UI components behind the WarpComponentColors
 * interface. A component asks this one object for its own color set instead of importing brand
 * objects directly. Each property holds a fixed reference to a Finn singleton, assigned once at
 * initialization.
 */
package com.oblera.nmp.warp.brands.finn

import com.oblera.nmp.warp.theme.WarpBadgeColors
import com.oblera.nmp.warp.theme.WarpButtonColors
import com.oblera.nmp.warp.theme.WarpCalloutColors
import com.oblera.nmp.warp.theme.WarpCardColors
import com.oblera.nmp.warp.theme.WarpComponentColors
import com.oblera.nmp.warp.theme.WarpNavBarColors
import com.oblera.nmp.warp.theme.WarpPageIndicatorColors
import com.oblera.nmp.warp.theme.WarpPillColors
import com.oblera.nmp.warp.theme.WarpSwitchColors
import com.oblera.nmp.warp.theme.WarpTooltipColors

/**
 * Finn-specific implementation of component colors.
 */
object FinnComponentColors : WarpComponentColors {
    /**
     * Swapping the object assigned here changes what every caller reading this property receives.
     */
    override val button: WarpButtonColors = FinnButtonColors
    override val badge: WarpBadgeColors = FinnBadgeColors
    override val callout: WarpCalloutColors = FinnCalloutColors
    override val pill: WarpPillColors = FinnPillColors
    override val navBar: WarpNavBarColors = FinnNavBarColors
    override val tooltip: WarpTooltipColors = FinnTooltipColors
    override val switch: WarpSwitchColors = FinnSwitchColors
    override val card: WarpCardColors = FinnCardColors
    override val pageIndicator: WarpPageIndicatorColors = FinnPageIndicatorColors
}
