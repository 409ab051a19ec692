/*
 * Filter categories for the map, each with its icon, colour and label resources. Membership is not
 * stored here: each PoiType names its own group and map just reads that field, so moving a type to
 * another group means editing PoiType.
 */
package com.oblera.nmp.realestate.itempage.overview.ui

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.realestate.itempage.overview.model.PoiType

/**
 * The categories the map filter offers; each point of interest type belongs to at most one.
 */
enum class PoiGroup(
    @DrawableRes val icon: Int,
    @ColorRes val color: Int,
    @StringRes val label: Int,
) {
    TRAVEL(R.drawable.realestate_itempage_bus, R.color.realestate_itempage_poi_transport, R.string.realestate_itempage_transport_label),
    SCHOOL(R.drawable.realestate_itempage_school, R.color.realestate_itempage_poi_education, R.string.realestate_itempage_school_label),
    /**
     * KIDS and SUMMER each hold a single PoiType, kindergarten and harbour.
     */
    KIDS(R.drawable.realestate_itempage_kindergarden, R.color.realestate_itempage_poi_kids, R.string.realestate_itempage_kids_label),
    SHOPPING(R.drawable.realestate_itempage_shopping, R.color.realestate_itempage_poi_shop, R.string.realestate_itempage_shopping_label),
    SPORT(R.drawable.realestate_itempage_sports, R.color.realestate_itempage_poi_bowling, R.string.realestate_itempage_sport_label),
    ACTIVITIES(R.drawable.realestate_itempage_activities, R.color.realestate_itempage_poi_activity, R.string.realestate_itempage_activities_label),
    SUMMER(R.drawable.realestate_itempage_summer, R.color.realestate_itempage_poi_water, R.string.realestate_itempage_winter_summer),
    WINTER(R.drawable.realestate_itempage_winter, R.color.realestate_itempage_poi_winter, R.string.realestate_itempage_winter_label);

    companion object {
        /**
         * Null only for PERSONAL, the one PoiType without a group.
         */
        fun map(type: PoiType): PoiGroup? = type.group
    }
}
