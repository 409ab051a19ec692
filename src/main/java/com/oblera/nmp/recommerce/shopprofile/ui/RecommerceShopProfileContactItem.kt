/*
 * Renders the shop's contact tab as a single cell of a lazy staggered grid. The grid calls the
 * object with its item scope, a composer and an integer of change flags. It then either skips the
 * cell or draws RecommerceShopContactTabPage with the stored model and three click callbacks. The
 * modifier comes from calculateNoPaddingModifier, using the theme's space2 dimension and the log
 * wrapper.
 */
package com.oblera.nmp.recommerce.shopprofile.ui

import android.content.Context
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.recommerce.shopprofile.RecommerceShopProfilePageTracking
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopProfilePageModel
import com.oblera.nmp.warp.theme.WarpTheme
import kotlin.jvm.functions.Function3

/**
 * Grid item for the contact tab. It takes the callbacks of RecommerceShopContactTabPage and hands
 * them on unchanged.
 */
class RecommerceShopProfileContactItem(
    val nmpLogWrapper: NmpLogWrapper,
    val model: RecommerceShopProfilePageModel,
    val clickPhoneNumber: (String?, String, RecommerceShopProfilePageTracking.ObjectPosition, Context) -> Unit,
    val clickGoToSellersSite: (String?, String?, RecommerceShopProfilePageTracking.ObjectPosition, Context) -> Unit,
    val clickLocation: (Pair<Double, Double>?, String?, String, RecommerceShopProfilePageTracking.ObjectPosition, Context) -> Unit
) : Function3<Any?, Any?, Any?, Unit> {
    override fun invoke(p0: Any?, p1: Any?, p2: Any?) {
        // The cast only asserts that the first argument is a grid item scope; any other type
        // throws ClassCastException, and the scope is not used afterwards.
        p0 as LazyStaggeredGridItemScope
        val composer = p1 as Composer
        val changed = (p2 as Number).toInt()
        // 0x51 is binary 1010001, so the test holds only when bit 4 is set and bits 0 and 6 are
        // clear: changed = 20 masks to 16 and may skip, while 17 masks to 17 and redraws.
        if ((changed and 0x51) == 16 && composer.skipping) {
            // Skipping leaves the group's previous output in place, so the contact page is not
            // rebuilt.
            composer.skipToGroupEnd()
        } else {
            RecommerceShopContactTabPage(
                calculateNoPaddingModifier(
                    Modifier,
                    WarpTheme.dimensions.space2,
                    this.nmpLogWrapper,
                    composer,
                    518
                ),
                this.model,
                this.clickPhoneNumber,
                this.clickGoToSellersSite,
                this.clickLocation,
                composer,
                64,
                0
            )
        }
    }
}
