package no.fenrivex.nam2data

/**
 * Motorcycle and other small motor vehicle ad types. Each constant carries its wire string as the AdType value.
 */
enum class McAdType(override val value: String) : AdType {
    MC(AdTypes.MC_CONST),
    MC_NEW(AdTypes.MC_NEW_CONST),
    MOPED(AdTypes.MOPED_CONST),
    MOTORCYCLE(AdTypes.MOTORCYCLE_CONST),
    ATV(AdTypes.ATV_CONST),
    SNOWMOBILE(AdTypes.SNOWMOBILE_CONST);
}
