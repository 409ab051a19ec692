/*
 * Maps backend icon data to the domain MarketIcon and its MarketIconEmbedded value.
 * iconFromIconDto handles a whole icon DTO and hands its name to iconMapStringToIconEmbedded,
 * which MarketGridConverter also calls directly with a market id. Neither method throws on bad
 * input: a null DTO or an unmatched name is logged through NmpLogWrapper and mapped to UNKNOWN.
 */
package com.oblera.nmp.frontpagedata.marketgrid

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpagedomain.models.MarketIcon
import com.oblera.nmp.marketdomain.models.MarketIconEmbedded
import com.oblera.nmp.marketdomain.models.MarketIconEmbedded.*
import com.oblera.nmp.marketdomain.models.MarketType

internal class MarketGridIconConverter(private val nmpLogWrapper: NmpLogWrapper) {
    fun iconFromIconDto(marketIcon: MarketGridIconDto?): MarketIcon {
        // A present DTO keeps its own description; only the name is translated.
        marketIcon?.let {
            val remoteName = it.remoteName
            return MarketIcon(
                description = it.description,
                embeddedIconMapName = iconMapStringToIconEmbedded(remoteName)
            )
        } ?: run {
            // The Exception is created only to carry a message and stack trace into the log and is
            // never thrown.
            nmpLogWrapper.e(
                "MarketGridConverter",
                Exception("iconFromBackEndIcon::marketIcon is NULL")
            )
            // A missing icon falls back to MarketType.UNKNOWN's name as its description together
            // with the UNKNOWN icon.
            return MarketIcon(
                description = MarketType.UNKNOWN.name,
                embeddedIconMapName = MarketIconEmbedded.UNKNOWN
            )
        }
    }

    /**
     * Matching is exact and case-sensitive. Several keys share a result, for example "economy" and
     * "okonomi" both give OKONOMI. Both the hyphen and underscore spellings of refurbished
     * electronics map to REFURBISHED_ELECTRONICS.
     */
    fun iconMapStringToIconEmbedded(backendString: String): MarketIconEmbedded {
        return when (backendString) {
            "mittanbud" -> MITTANBUD
            "rentalcar" -> RENTALCARS
            "economy" -> OKONOMI
            "refurbished-electronics" -> REFURBISHED_ELECTRONICS
            "realestate" -> REALESTATE
            "oikotie" -> OIKOTIE
            "renovation" -> TOOLS
            "okonomi" -> OKONOMI
            "oppdrag" -> MITTANBUD
            "business" -> STORE
            "market" -> MARKET
            "sports" -> ICE_SKATER
            "travel" -> TRAVEL
            "animals" -> PAW
            "vehicles_parts" -> CAR_PART
            "airplane" -> TRAVEL
            "autovex" -> AUTOVEX
            "furniture" -> CHAIR
            "antiques" -> VASE
            "mc" -> MC
            "b2b" -> B2B
            "bap" -> MARKET
            "car" -> VAN
            "job" -> JOB
            "boat" -> BOAT
            "honk" -> HONK
            "jobs" -> JOB
            "real_estate" -> REALESTATE
            "cabin" -> TRAVEL_FHH
            "hotel" -> HOTELS
            "industry" -> INDUSTRY
            "motorcycle" -> MC
            "refurbished_electronics" -> REFURBISHED_ELECTRONICS
            "bilabonnement" -> HONK
            "travel-fhh" -> TRAVEL_FHH
            "electronics" -> SMARTPHONE
            "hobbies" -> GUITAR_BAT
            "clothing" -> SHIRT
            "remppatori" -> REMPPATORI
            "nettbil" -> NETTBIL
            "sailboat" -> BOAT
            "parents_kids" -> STROLLER
            "vehicles" -> CAR_FRONT
            else -> {
                // An unmatched name is logged with the offending string so it can be added to the
                // table.
                nmpLogWrapper.e(
                    "MarketGridConverter",
                    Exception("iconMapNameToIconEmbedded::unknown identifier:$backendString")
                )
                UNKNOWN
            }
        }
    }
}
