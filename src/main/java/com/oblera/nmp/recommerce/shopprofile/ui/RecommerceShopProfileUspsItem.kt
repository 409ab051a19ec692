/*
 * Draws RecommerceShopDetailsTabPage as one grid cell, with the same padding modifier and skip
 * test as the other shop profile cells. It carries two callbacks. One opens the company
 * registration URL with a Context; the other reports the shop name when all USPs are requested.
 * Both pass through unchanged.
 */
package com.oblera.nmp.recommerce.shopprofile.ui

import android.content.Context
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopProfilePageModel
import com.oblera.nmp.warp.theme.WarpTheme
import kotlin.jvm.functions.Function3

class RecommerceShopProfileUspsItem(
    val nmpLogWrapper: NmpLogWrapper,
    val model: RecommerceShopProfilePageModel,
    val clickGoToCompanyRegistrationUrl: (String, Context) -> Unit,
    val trackClickSeeAllUSPs: (shopName: String) -> Unit
) : Function3<Any?, Any?, Any?, Unit> {
    /**
     * The grid scope argument is only type-checked, and the composer and change flags come from
     * the second and third arguments.
     */
    override fun invoke(p0: Any?, p1: Any?, p2: Any?) {
        p0 as LazyStaggeredGridItemScope
        val composer = p1 as Composer
        val changed = (p2 as Number).toInt()
        // Masked with 0x51, a value of 16 means bit 4 is set and bits 0 and 6 are clear; only
        // then, and only if the composer can skip, is the details page left as it was.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The modifier is built on each non-skipped pass from space2 and the log wrapper
            // before the page draws the stored model.
            com.oblera.nmp.recommerce.shopprofile.ui.RecommerceShopDetailsTabPage(
                calculateNoPaddingModifier(
                    Modifier,
                    WarpTheme.dimensions.space2,
                    this.nmpLogWrapper,
                    composer,
                    518
                ),
                this.model,
                this.clickGoToCompanyRegistrationUrl,
                this.trackClickSeeAllUSPs,
                composer,
                64,
                0
            )
        }
    }
}
