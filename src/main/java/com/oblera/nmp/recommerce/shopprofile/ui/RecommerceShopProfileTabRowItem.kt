/*
 * Draws the tab row as one grid cell. WarpTabRow gets the selected tab's ordinal as its index and
 * a content lambda that creates the individual tabs. The row and the content share the same
 * selectedTab state. A click inside the content therefore changes the index the row reads on its
 * next composition.
 */
package com.oblera.nmp.recommerce.shopprofile.ui

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopProfilePageModel
import com.oblera.nmp.warp.components.WarpTabRow
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3

/**
 * The model is handed to the content only for its shop name, which tab tracking needs.
 */
class RecommerceShopProfileTabRowItem(
    val selectedTab: MutableState<ShopProfileTab>,
    val trackTabChanged: (shopName: String, tab: ShopProfileTab) -> Unit,
    val model: RecommerceShopProfilePageModel
) : Function3<Any?, Any?, Any?, Unit> {
    override fun invoke(p0: Any?, p1: Any?, p2: Any?) {
        p0 as LazyStaggeredGridItemScope
        val composer = p1 as Composer
        val changed = (p2 as Number).toInt()
        // The same 0x51 mask test as the other grid cells: a masked value of 16 together with a
        // skipping composer keeps the old row.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The content is wrapped with rememberComposableLambda under a fixed key, with the tab
            // state, tracker and model captured at this point.
            WarpTabRow(
                this.selectedTab.value.ordinal,
                null,
                false,
                rememberComposableLambda(
                    1253738723,
                    true,
                    RecommerceShopProfileTabRowContent(
                        this.selectedTab,
                        this.trackTabChanged,
                        this.model
                    ),
                    composer,
                    54
                ) as Function2<*, *, *>,
                composer,
                3072,
                6
            )
        }
    }
}
