package com.oblera.nmp.realestate.itempage.overview.model

import androidx.annotation.StringRes
import com.oblera.nmp.realestate.itempage.R

/**
 * The pages of the overview screen, in the order they are shown. An enum, so it can be passed as a
 * navigation argument.
 */
enum class Tab(@StringRes val label: Int) {
    GALLERY(R.string.realestate_itempage_tab_gallery),
    FLOOR_PLAN(R.string.realestate_itempage_tab_floor_plan),
    MAP(R.string.realestate_itempage_tab_map),
    VIDEO(R.string.realestate_itempage_tab_video),
    VIEWING(R.string.realestate_itempage_tab_viewing),
}
