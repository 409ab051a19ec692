/*
 * Fills a tab row with one WarpTab per ShopProfileTab entry. The selection lives in a shared
 * MutableState: a click writes the new tab into it, which lets readers of that state redraw, and
 * then reports the shop name and tab to the tracking callback.
 */
package com.oblera.nmp.recommerce.shopprofile.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopProfilePageModel
import com.oblera.nmp.warp.components.WarpTab
import kotlin.jvm.functions.Function2

class RecommerceShopProfileTabRowContent(
    val selectedTab: MutableState<ShopProfileTab>,
    val trackTabChanged: (shopName: String, tab: ShopProfileTab) -> Unit,
    val model: RecommerceShopProfilePageModel
) : Function2<Any?, Any?, Unit> {

    /**
     * The state is written before tracking, so the UI switches tabs even if the tracker throws.
     * Clicking the tab that is already selected still reports it.
     */
    private fun onTabClicked(clickedTab: ShopProfileTab) {
        selectedTab.value = clickedTab
        trackTabChanged(model.shopName, clickedTab)
    }

    override fun invoke(p1: Any?, p2: Any?) {
        p1 as Composer
        val changed = (p2 as Number).toInt()
        // 0xb is binary 1011, so the test holds only when bit 1 is set and bits 0 and 3 are clear:
        // 6 masks to 2 and may skip, while 3 masks to 3 and redraws.
        if ((changed and 0xb) == 2 && p1.skipping) {
            p1.skipToGroupEnd()
        } else {
            // Tabs appear in enum declaration order, and a tab counts as selected when its ordinal
            // equals the stored tab's ordinal.
            for (tab in ShopProfileTab.entries) {
                WarpTab(
                    null,
                    selectedTab.value.ordinal == tab.ordinal,
                    { onTabClicked(tab) },
                    stringResource(tab.titleStringRes, p1, 0),
                    null,
                    null,
                    p1,
                    0,
                    49
                )
            }
        }
    }
}
