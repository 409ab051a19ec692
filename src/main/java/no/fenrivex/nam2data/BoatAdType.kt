package no.fenrivex.nam2data

/**
 * Boat ad types. Each constant carries its wire string as the AdType value.
 */
enum class BoatAdType(override val value: String) : AdType {
    BOAT_DOCK(AdTypes.BOAT_DOCK_CONST),
    BOAT_MOTOR(AdTypes.BOAT_MOTOR_CONST),
    BOAT_NEW_SALE(AdTypes.BOAT_NEW_SALE_CONST),
    BOAT_RENT(AdTypes.BOAT_RENT_CONST),
    BOAT_SALE(AdTypes.BOAT_SALE_CONST),
    BOAT_WANTED(AdTypes.BOAT_WANTED_CONST);
}
