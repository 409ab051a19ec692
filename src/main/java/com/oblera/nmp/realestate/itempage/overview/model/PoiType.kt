/*
 * Maps each type id the neighborhood service sends to a point of interest kind and its display
 * resources: marker icon, selected icon, colour and label. fromId turns a received id into a kind,
 * and the group field ties a kind to a map filter category, which PoiGroup.map reads. Ids 1 to 29
 * run in declaration order, one per entry, so a lookup never has two matches; any other id gives
 * null.
 */
package com.oblera.nmp.realestate.itempage.overview.model

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.realestate.itempage.overview.ui.PoiGroup

/**
 * The kinds of point of interest, by the type id the neighborhood service sends. [PERSONAL] is a
 * place the user saved and has no id or group.
 */
enum class PoiType(
    val id: Int?,
    val group: PoiGroup?,
    @DrawableRes val icon: Int,
    @DrawableRes val selectedIcon: Int,
    @ColorRes val color: Int,
    @StringRes val label: Int,
) {
    /**
     * Id 1; all ten TRAVEL entries share the transport colour, so only icon and label tell them
     * apart.
     */
    BUS(1, PoiGroup.TRAVEL, R.drawable.realestate_itempage_bus, R.drawable.realestate_itempage_bus_selected, R.color.realestate_itempage_poi_transport, R.string.realestate_itempage_bus),
    /**
     * Same icons as BUS; only the label differs, so on the map the two look alike.
     */
    AIRPORT_BUS(2, PoiGroup.TRAVEL, R.drawable.realestate_itempage_bus, R.drawable.realestate_itempage_bus_selected, R.color.realestate_itempage_poi_transport, R.string.realestate_itempage_airport_bus),
    /**
     * Id 3, with its own tram icon pair.
     */
    TRAM(3, PoiGroup.TRAVEL, R.drawable.realestate_itempage_tram, R.drawable.realestate_itempage_tram_selected, R.color.realestate_itempage_poi_transport, R.string.realestate_itempage_tram),
    /**
     * Id 4, with its own subway icon pair.
     */
    SUBWAY(4, PoiGroup.TRAVEL, R.drawable.realestate_itempage_subway, R.drawable.realestate_itempage_subway_selected, R.color.realestate_itempage_poi_transport, R.string.realestate_itempage_subway),
    /**
     * Shares the train icons with CENTRAL_STATION.
     */
    TRAIN_STATION(5, PoiGroup.TRAVEL, R.drawable.realestate_itempage_train, R.drawable.realestate_itempage_train_selected, R.color.realestate_itempage_poi_transport, R.string.realestate_itempage_train_station),
    /**
     * Id 6; told apart from a train station only by its label.
     */
    CENTRAL_STATION(6, PoiGroup.TRAVEL, R.drawable.realestate_itempage_train, R.drawable.realestate_itempage_train_selected, R.color.realestate_itempage_poi_transport, R.string.realestate_itempage_central_station),
    /**
     * Id 7, the water transport, still in TRAVEL.
     */
    FERRY(7, PoiGroup.TRAVEL, R.drawable.realestate_itempage_ferry, R.drawable.realestate_itempage_ferry_selected, R.color.realestate_itempage_poi_transport, R.string.realestate_itempage_ferry),
    /**
     * Shares the plane icons with REGIONAL_AIRPORT.
     */
    AIRPORT(8, PoiGroup.TRAVEL, R.drawable.realestate_itempage_plane, R.drawable.realestate_itempage_plane_selected, R.color.realestate_itempage_poi_transport, R.string.realestate_itempage_airport),
    /**
     * Id 9; same icons and group as AIRPORT.
     */
    REGIONAL_AIRPORT(9, PoiGroup.TRAVEL, R.drawable.realestate_itempage_plane, R.drawable.realestate_itempage_plane_selected, R.color.realestate_itempage_poi_transport, R.string.realestate_itempage_regional_airport),
    /**
     * Id 10, the last TRAVEL entry, so TRAVEL spans ids 1 to 10.
     */
    CITY_BIKE(10, PoiGroup.TRAVEL, R.drawable.realestate_itempage_bike, R.drawable.realestate_itempage_bike_selected, R.color.realestate_itempage_poi_transport, R.string.realestate_itempage_city_bike),
    /**
     * Id 11 and the only KIDS entry, so selecting KIDS shows kindergartens alone.
     */
    KINDERGARTEN(11, PoiGroup.KIDS, R.drawable.realestate_itempage_kindergarden, R.drawable.realestate_itempage_kindergarten_selected, R.color.realestate_itempage_poi_kids, R.string.realestate_itempage_kindergarten),
    /**
     * Ids 12 to 16 form SCHOOL and share the education colour; the three school levels also share
     * one icon pair.
     */
    PRIMARY_SCHOOL(12, PoiGroup.SCHOOL, R.drawable.realestate_itempage_school, R.drawable.realestate_itempage_school_selected, R.color.realestate_itempage_poi_education, R.string.realestate_itempage_primary_school),
    /**
     * Id 13; same school icons as the primary and high school entries.
     */
    JUNIOR_HIGH_SCHOOL(13, PoiGroup.SCHOOL, R.drawable.realestate_itempage_school, R.drawable.realestate_itempage_school_selected, R.color.realestate_itempage_poi_education, R.string.realestate_itempage_middle_school),
    /**
     * Id 14, the last of the three entries sharing the school icons.
     */
    HIGH_SCHOOL(14, PoiGroup.SCHOOL, R.drawable.realestate_itempage_school, R.drawable.realestate_itempage_school_selected, R.color.realestate_itempage_poi_education, R.string.realestate_itempage_high_school),
    /**
     * Ids 15 and 16 share the university icons and differ only by label.
     */
    COLLEGE_UNIVERSITY_UNDERGRADUATE(15, PoiGroup.SCHOOL, R.drawable.realestate_itempage_university, R.drawable.realestate_itempage_university_selected, R.color.realestate_itempage_poi_education, R.string.realestate_itempage_college_university_undergraduate),
    /**
     * Id 16 closes the SCHOOL group.
     */
    COLLEGE_UNIVERSITY_GRADUATE(16, PoiGroup.SCHOOL, R.drawable.realestate_itempage_university, R.drawable.realestate_itempage_university_selected, R.color.realestate_itempage_poi_education, R.string.realestate_itempage_college_university_graduate),
    /**
     * Ids 17 to 20 form SHOPPING and all use the shop colour.
     */
    GROCERY(17, PoiGroup.SHOPPING, R.drawable.realestate_itempage_groceries, R.drawable.realestate_itempage_groceries_selected, R.color.realestate_itempage_poi_shop, R.string.realestate_itempage_grocery),
    /**
     * Id 18; its icon is also the SHOPPING group icon in PoiGroup.
     */
    SHOPPING_CENTER(18, PoiGroup.SHOPPING, R.drawable.realestate_itempage_shopping, R.drawable.realestate_itempage_shopping_selected, R.color.realestate_itempage_poi_shop, R.string.realestate_itempage_shopping_center),
    /**
     * Id 19, in the SHOPPING group.
     */
    PHARMACY(19, PoiGroup.SHOPPING, R.drawable.realestate_itempage_pharmacy, R.drawable.realestate_itempage_pharmacy_selected, R.color.realestate_itempage_poi_shop, R.string.realestate_itempage_pharmacy),
    /**
     * Id 20, the last SHOPPING entry.
     */
    LIQUOR_STORE(20, PoiGroup.SHOPPING, R.drawable.realestate_itempage_liquor_store, R.drawable.realestate_itempage_liquor_store_selected, R.color.realestate_itempage_poi_shop, R.string.realestate_itempage_liquor_store),
    /**
     * Ids 21 to 24 form SPORT; all but SWIMMING_POOL use the bowling colour resource.
     */
    GYM(21, PoiGroup.SPORT, R.drawable.realestate_itempage_gym, R.drawable.realestate_itempage_gym_selected, R.color.realestate_itempage_poi_bowling, R.string.realestate_itempage_gym),
    /**
     * Id 22; its icon is also the SPORT group icon in PoiGroup.
     */
    SPORTS_FACILITY(22, PoiGroup.SPORT, R.drawable.realestate_itempage_sports, R.drawable.realestate_itempage_sports_selected, R.color.realestate_itempage_poi_bowling, R.string.realestate_itempage_sports_facility),
    /**
     * In SPORT but coloured with the water resource, which HARBOR and the SUMMER group also use.
     */
    SWIMMING_POOL(23, PoiGroup.SPORT, R.drawable.realestate_itempage_bath, R.drawable.realestate_itempage_bath_selected, R.color.realestate_itempage_poi_water, R.string.realestate_itempage_swimming_pool),
    /**
     * Id 24; its colour resource is the one the SPORT group uses.
     */
    BOWLING(24, PoiGroup.SPORT, R.drawable.realestate_itempage_bowling, R.drawable.realestate_itempage_bowling_selected, R.color.realestate_itempage_poi_bowling, R.string.realestate_itempage_bowling),
    /**
     * Ids 25 and 26 form ACTIVITIES and share the activity colour.
     */
    GOLF(25, PoiGroup.ACTIVITIES, R.drawable.realestate_itempage_golf, R.drawable.realestate_itempage_golf_selected, R.color.realestate_itempage_poi_activity, R.string.realestate_itempage_golf),
    /**
     * Id 26, the other ACTIVITIES entry.
     */
    LANDMARK(26, PoiGroup.ACTIVITIES, R.drawable.realestate_itempage_landmark, R.drawable.realestate_itempage_landmark_selected, R.color.realestate_itempage_poi_activity, R.string.realestate_itempage_landmark),
    /**
     * Id 27 and the only SUMMER entry, so the SUMMER filter shows harbours alone.
     */
    HARBOR(27, PoiGroup.SUMMER, R.drawable.realestate_itempage_harbor, R.drawable.realestate_itempage_harbour_selected, R.color.realestate_itempage_poi_water, R.string.realestate_itempage_harbor),
    /**
     * Ids 28 and 29 form WINTER with the winter colour, each with its own icon pair.
     */
    CROSS_COUNTRY_SKIING(28, PoiGroup.WINTER, R.drawable.realestate_itempage_cross_country_ski, R.drawable.realestate_itempage_cross_country_ski_selected, R.color.realestate_itempage_poi_winter, R.string.realestate_itempage_cross_country_skiing),
    /**
     * Id 29, the highest id fromId can match.
     */
    ALPINE_SKIING(29, PoiGroup.WINTER, R.drawable.realestate_itempage_ski, R.drawable.realestate_itempage_ski_selected, R.color.realestate_itempage_poi_winter, R.string.realestate_itempage_alpine_skiing),
    /**
     * With a null id and group, fromId, which takes a non-null Int, can never return it, and
     * PoiGroup.map gives null for it.
     */
    PERSONAL(null, null, R.drawable.realestate_itempage_personal_poi, R.drawable.realestate_itempage_personal_poi_selected, R.color.realestate_itempage_poi_personal, R.string.realestate_itempage_my_places);

    companion object {
        /**
         * Linear scan over the 30 entries in declaration order; fromId(17) gives GROCERY, while
         * fromId(0) or fromId(30) gives null.
         */
        fun fromId(id: Int): PoiType? = entries.firstOrNull { it.id == id }
    }
}
