package no.fenrivex.bottomsheetfilter.filters

/**
 * The search filters that the filter definitions place; [toString] gives the filter's id as the
 * search result's filter map names it (the constant's name in lower case).
 */
enum class FilterName {
    BIKES_TYPE,
    CARAVAN_DEALER_SEGMENT,
    CARPARTS_BRAND,
    CARTIRESANDRIMS_TYPE,
    CHILDREN_CLOTHING_SIZE,
    CLOTHING_SIZE,
    COMPUTERACC_TYPE,
    DEALER_SEGMENT,
    FOR_RENT,
    GUITAR_TYPE,
    HIFIPARTS_TYPE,
    HORSE_HEIGHT,
    IS_NEW_PROPERTY,
    IS_PRIVATE_BROKER,
    LAPTOPS_BRAND,
    LEASEPRICE_INIT,
    LEASEPRICE_MONTH,
    LENGTH_CM,
    LIFECYCLE,
    MC_CONDITION,
    MOBILE_BRAND,
    PRICE,
    PRICE_CHANGED,
    PUBLISHED,
    SEGMENT,
    SHIPPING_TYPES,
    SHOE_SIZE,
    SMOOTH_TRADE,
    TRADE_TYPE,
    WOMEN_CLOTHING_BRAND;

    override fun toString(): String = name.lowercase()
}
