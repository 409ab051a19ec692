package no.fenrivex.nam2data

/**
 * Torget and recommerce ad types. Each constant carries its wire string as the AdType value.
 */
enum class RecommerceAdType(override val value: String) : AdType {
    BAP_CRISIS_OFFER(AdTypes.BAP_CRISIS_OFFER_CONST),
    BAP_CRISIS_WISH(AdTypes.BAP_CRISIS_WISH_CONST),
    BAP_GIFT_OFFER(AdTypes.BAP_GIFT_OFFER_CONST),
    BAP_GIFT_WISH(AdTypes.BAP_GIFT_WISH_CONST),
    BAP_GIVEAWAY(AdTypes.BAP_GIVEAWAY_CONST),
    BAP_SELL(AdTypes.BAP_SELL_CONST),
    BAP_WANTED(AdTypes.BAP_WANTED_CONST),
    BAP_WEBSTORE(AdTypes.BAP_WEBSTORE_CONST),
    RECOMMERCE_GIVEAWAY(AdTypes.RECOMMERCE_GIVEAWAY_CONST),
    RECOMMERCE_SELL(AdTypes.RECOMMERCE_SELL_CONST),
    RECOMMERCE_WANTED(AdTypes.RECOMMERCE_WANTED_CONST);
}
