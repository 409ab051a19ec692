package com.oblera.nmp.recommerce.shopprofile.ui

import androidx.annotation.StringRes
import com.oblera.nmp.recommerce.shopprofile.R

/**
 * The tabs of the shop profile page, shown in declaration order.
 */
enum class ShopProfileTab(@StringRes val titleStringRes: Int, val trackingName: String) {
    ITEMS(R.string.shop_profile_tab_shop_items, "Items"),
    PROFILE(R.string.shop_profile_tab_profile, "Profile"),
    CONTACT(R.string.shop_profile_tab_contact, "Contact"),
}
