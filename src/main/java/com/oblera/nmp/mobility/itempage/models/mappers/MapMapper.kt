/*
 * Turns an ad's location into a map card cell: a text line with the composed address, then a map
 * element whose data map holds the coordinates, an optional thumbnail with its pin flag, the
 * separate address parts and the composed address. A missing location or a missing position gives
 * null, so callers get either a full map cell or none. The mapper keeps no state beyond its
 * constant cell name.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

import com.oblera.nmp.mobility.itempage.models.MobilityAd
import com.oblera.nmp.mobility.itempage.results.content.Cell
import com.oblera.nmp.mobility.itempage.results.content.CellContent
import no.fenrivex.urlcommon.FinnUrlUtils

class MapMapper {

    /**
     * Used both as the cell's name and as the name of the map content inside it.
     */
    val cellName: String = "map"

    fun map(input: MobilityAd): Cell? =
        input.location?.let {
            // The return is non-local because let is inline, so a missing position makes map
            // itself return null, just as a missing location does through the safe call.
            val position = it.position ?: return null

            // Missing parts drop out, but the space between postal code and postal name stays:
            // street "Storgata 1", code "0155" and name "Oslo" give "Storgata 1, 0155 Oslo", and
            // code and name alone give "0155 Oslo".
            val address = (it.streetAddress?.plus(", ") ?: "") + (it.postalCode ?: "") + " " + (it.postalName ?: "")

            return Cell(
                cellName,
                "card",
                null,
                false,
                content = arrayListOf(
                    CellContent.Text(
                        value = address,
                        format = "bodytext",
                        align = "left",
                    ),
                    CellContent.Map(
                        name = cellName,
                        data = mutableMapOf<String, Any>().apply {
                            // Coordinates are stored as Double, and an absent coordinate leaves
                            // its key out rather than storing null.
                            position.latitude?.let { latitude ->
                                put(
                                    "latitude",
                                    latitude.toDouble()
                                )
                            }
                            position.longitude?.let { longitude ->
                                put(
                                    "longitude",
                                    longitude.toDouble()
                                )
                            }
                            // The thumbnail and its display-poi flag are written together, so a
                            // map without a PNG URL has neither key.
                            position.mapPngUrl?.let { image ->
                                put(
                                    "thumbnail",
                                    image
                                )

                                // Reads the first value of the showPin parameter from the
                                // thumbnail URL. A missing parameter gives null, which toBoolean
                                // turns into false, and only a value equal to "true", ignoring
                                // case, gives true.
                                val shouldDisplayPoi =
                                    FinnUrlUtils.extractParameters(image).getOrDefault(
                                        "showPin",
                                        null
                                    )?.first().toBoolean()

                                put(
                                    "display-poi",
                                    shouldDisplayPoi
                                )
                            }
                            it.streetAddress?.let { streetAddress ->
                                put(
                                    "streetAddress",
                                    streetAddress
                                )
                            }
                            it.postalCode?.let { postalCode ->
                                put(
                                    "postalCode",
                                    postalCode
                                )
                            }
                            it.postalName?.let { postalName ->
                                put(
                                    "postalName",
                                    postalName
                                )
                            }
                            it.countryName?.let { countryName ->
                                put(
                                    "countryName",
                                    countryName
                                )
                            }
                            // Both keys always hold the same composed address, even when every
                            // address part was null.
                            put("address", address)
                            put("name", address)
                        }
                    )
                ),
            )
        }
}
