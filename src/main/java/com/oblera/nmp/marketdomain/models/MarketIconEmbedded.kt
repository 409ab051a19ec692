/*
 * Lists the icon kinds a market entry can use, with UNKNOWN as the last constant. @Keep keeps code
 * shrinking from removing or renaming the constants.
 */
package com.oblera.nmp.marketdomain.models

import androidx.annotation.Keep

@Keep
enum class MarketIconEmbedded {
    MARKET,
    VAN,
    BOAT,
    MC,
    B2B,
    REALESTATE,
    INDUSTRY,
    JOB,
    TRAVEL,
    OKONOMI,
    HOTELS,
    RENTALCARS,
    TRAVEL_FHH,
    REFURBISHED_ELECTRONICS,
    VASE,
    STORE,
    SMARTPHONE,
    GUITAR_BAT,
    SHIRT,
    TOOLS,
    CHAIR,
    STROLLER,
    PAW,
    ICE_SKATER,
    CAR_PART,
    CAR_FRONT,
    HONK,
    MITTANBUD,
    REMPPATORI,
    AUTOVEX,
    OIKOTIE,
    NETTBIL,
    UNKNOWN
}
