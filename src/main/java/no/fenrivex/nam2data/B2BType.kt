package no.fenrivex.nam2data

/**
 * Business vehicle and machinery ad types. Each constant carries its wire string as the AdType value.
 */
enum class B2BType(override val value: String) : AdType {
    AGRICULTURE_THRESHER(AdTypes.AGRICULTURE_THRESHER_CONST),
    AGRICULTURE_TOOLS(AdTypes.AGRICULTURE_TOOLS_CONST),
    AGRICULTURE_TRACTOR(AdTypes.AGRICULTURE_TRACTOR_CONST),
    BUS(AdTypes.BUS_CONST),
    CONSTRUCTION(AdTypes.CONSTRUCTION_CONST),
    TRUCK(AdTypes.TRUCK_CONST),
    CAR_LEASING_BUSINESS(AdTypes.CAR_LEASING_BUSINESS_CONST),
    CAR_USED_BUSINESS(AdTypes.CAR_USED_BUSINESS_CONST);
}
