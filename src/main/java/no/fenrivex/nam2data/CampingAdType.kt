package no.fenrivex.nam2data

/**
 * Caravan and mobile home ad types. Each constant carries its wire string as the AdType value.
 */
enum class CampingAdType(override val value: String) : AdType {
    CARAVAN(AdTypes.CARAVAN_CONST),
    MOBILE_HOME(AdTypes.MOBILE_HOME_CONST);
}
