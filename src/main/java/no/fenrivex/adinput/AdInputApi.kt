/*
 * Holds relative endpoint path strings for the ad input code, some containing braced placeholders,
 * plus the placeholder names that go with them.
 */
package no.fenrivex.adinput

object AdInputApi {
    const val PATH_PARAM = "path"

    const val PATH_VEHICLE_LOOKUP = "vehicle/lookup/"
    const val PATH_VEHICLE_DETAIL_LOOKUP = "vehicle/detail/"

    const val PATH_CATEGORY_SUGGESIONS = "category/findsuggestions/"
    const val PATH_PUBLISH_RULES = "ad/redirect/annonseregler/"

    const val PATH_MARKETS = "ads/markets/"

    /**
     * The {adId} and {orderId} segments are placeholders whose names match PATH_PARAM_AD_ID and
     * PATH_PARAM_ORDER_ID at the end of this object.
     */
    const val PATH_AD_CONFIRMATION = "order/confirmation/{adId}/{orderId}"

    // Vipps
    const val PATH_PAYMENT_VIPPS_STATUS = "order/vipps/{orderId}/payment-status/"
    const val PATH_PAYMENT_VIPPS_CANCEL = "order/vipps/{orderId}"
    const val PATH_PAYMENT_VIPPS_CONFIRM = "order/vipps/confirm"

    // Paths parameters:
    const val PATH_PARAM_AD_ID = "adId"
    const val PATH_PARAM_ORDER_ID = "orderId"
}
