/*
 * Draws the shop profile header, RecommerceShopProfilePageHeaderView, as one cell of a lazy
 * staggered grid, using the same skip test and padding modifier as the contact and details cells.
 * Its phone and location callbacks accept a nullable string where the contact cell's take a
 * non-null one. Each callback is passed on as stored, so header clicks reach whoever built the
 * item.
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
 * The model and callbacks are fixed at construction, so every composition of this cell draws the
 * same header data.
 */
class RecommerceShopProfileHeaderItem(
    val nmpLogWrapper: NmpLogWrapper,
    val model: RecommerceShopProfilePageModel,
    val clickPhoneNumber: (String?, String?, RecommerceShopProfilePageTracking.ObjectPosition, Context) -> Unit,
    val clickGoToSellersSite: (String?, String?, RecommerceShopProfilePageTracking.ObjectPosition, Context) -> Unit,
    val clickLocation: (Pair<Double, Double>?, String?, String?, RecommerceShopProfilePageTracking.ObjectPosition, Context) -> Unit
) : Function3<Any?, Any?, Any?, Unit> {
    override fun invoke(p0: Any?, p1: Any?, p2: Any?) {
        p0 as LazyStaggeredGridItemScope
        val composer = p1 as Composer
        // The third argument must be a Number; it is narrowed to Int so that the bit test below
        // can run.
        val changed = (p2 as Number).toInt()
        // With the 0x51 mask, only values whose masked result is exactly 16 allow a skip, and even
        // then only when the composer reports skipping is possible.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            RecommerceShopProfilePageHeaderView(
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
