/*
 * Gives each component colour interface one light-theme object of fixed palette values, and the
 * objects keep no state. Several reuse values from the shared tables, such as Blue600 for primary,
 * but nothing links them. A change to a shared role does not reach the component, and a change to
 * a component does not reach the role.
 */
package com.oblera.nmp.warp.brands.finn

import androidx.compose.ui.graphics.Color
import com.oblera.nmp.warp.theme.WarpButtonColors
import com.oblera.nmp.warp.theme.WarpBadgeColors
import com.oblera.nmp.warp.theme.WarpCalloutColors
import com.oblera.nmp.warp.theme.WarpPillColors
import com.oblera.nmp.warp.theme.WarpNavBarColors
import com.oblera.nmp.warp.theme.WarpTooltipColors
import com.oblera.nmp.warp.theme.WarpSwitchColors
import com.oblera.nmp.warp.theme.WarpCardColors
import com.oblera.nmp.warp.theme.WarpPageIndicatorColors

/*
 * Finn colours of single components, one object per component (see FinnComponentColors).
 */

internal object FinnButtonColors : WarpButtonColors {
    /**
     * Blue600, the same blue as the primary background role.
     */
    override val primaryBackground: Color = Blue600
}

internal object FinnBadgeColors : WarpBadgeColors {
    /**
     * Status badges take the 100 step of each hue, while sponsored takes Yellow200.
     */
    override val neutralBackground: Color = Gray100
    override val infoBackground: Color = Aqua100
    override val positiveBackground: Color = Green100
    override val warningBackground: Color = Yellow100
    override val negativeBackground: Color = Red100
    override val disabledBackground: Color = Gray300
    /**
     * Black at 70% alpha, the one translucent colour here, so whatever lies under a price badge
     * shows through.
     */
    override val priceBackground: Color = Black.copy(alpha = 0.7f)
    override val sponsoredBackground: Color = Yellow200
}

internal object FinnCalloutColors : WarpCalloutColors {
    /**
     * A Green100 fill with a Green300 border.
     */
    override val background: Color = Green100
    override val border: Color = Green300
}

internal object FinnPillColors : WarpPillColors {
    override val suggestionBackground: Color = Blue50
}

internal object FinnNavBarColors : WarpNavBarColors {
    override val iconSelected: Color = Blue600
}

internal object FinnTooltipColors : WarpTooltipColors {
    override val backgroundStatic: Color = Gray800
}

internal object FinnSwitchColors : WarpSwitchColors {
    override val handleBackground: Color = White
}

internal object FinnCardColors : WarpCardColors {
    override val backgroundSelected: Color = Blue50
}

internal object FinnPageIndicatorColors : WarpPageIndicatorColors {
    /**
     * Unselected dots use Gray300, the default border grey, and the selected dot uses Blue600, the
     * primary blue.
     */
    override val background: Color = Gray300
    override val backgroundSelected: Color = Blue600
}
