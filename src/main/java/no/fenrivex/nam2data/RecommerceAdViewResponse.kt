package no.fenrivex.nam2data

import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import java.io.Serializable

/**
 * The ad of a recommerce adview answer: a torget (bap) ad, a web store ad among them, or a
 * recommerce ad, told apart by its adViewType. Unknown types are read as recommerce ads.
 */
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.EXISTING_PROPERTY,
    property = "adViewType",
    visible = true,
    defaultImpl = RecommerceAdResponse::class,
)
@JsonSubTypes(
    JsonSubTypes.Type(name = AdTypes.BAP_CRISIS_OFFER_CONST, value = BapAdResponse::class),
    JsonSubTypes.Type(name = AdTypes.BAP_CRISIS_WISH_CONST, value = BapAdResponse::class),
    JsonSubTypes.Type(name = AdTypes.BAP_GIFT_OFFER_CONST, value = BapAdResponse::class),
    JsonSubTypes.Type(name = AdTypes.BAP_GIFT_WISH_CONST, value = BapAdResponse::class),
    JsonSubTypes.Type(name = AdTypes.BAP_GIVEAWAY_CONST, value = BapAdResponse::class),
    JsonSubTypes.Type(name = AdTypes.BAP_SELL_CONST, value = BapAdResponse::class),
    JsonSubTypes.Type(name = AdTypes.BAP_WANTED_CONST, value = BapAdResponse::class),
    JsonSubTypes.Type(name = AdTypes.BAP_WEBSTORE_CONST, value = BapAdResponse::class),
    JsonSubTypes.Type(name = AdTypes.RECOMMERCE_GIVEAWAY_CONST, value = RecommerceAdResponse::class),
    JsonSubTypes.Type(name = AdTypes.RECOMMERCE_SELL_CONST, value = RecommerceAdResponse::class),
    JsonSubTypes.Type(name = AdTypes.RECOMMERCE_WANTED_CONST, value = RecommerceAdResponse::class),
)
sealed interface RecommerceAdViewResponse : Serializable {
    val adViewType: String?
}
