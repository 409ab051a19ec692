/*
 * Maps a MarketIconDto to a MarketIcon that keeps the icon name and a filtered list of known
 * attributes. Unknown attribute strings are logged through nmpLogWrapper instead of failing the
 * conversion.
 */
package com.oblera.nmp.frontpage.data.marketgrid

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketIcon
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketIconAttribute

public class MarketIconConverter(private val nmpLogWrapper: NmpLogWrapper) {

    /**
     * Returns null for a missing DTO or a missing or blank icon name. In that case the attributes
     * are ignored.
     */
    fun convert(marketIconDto: MarketIconDto?): MarketIcon? {
        return when {
            marketIconDto == null -> null
            marketIconDto.warpIconName.isNullOrBlank() -> null
            else -> {
                val attributes = marketIconDto.attributes
                // A null attribute list becomes empty. "logo" is dropped without a log entry,
                // "external" becomes EXTERNAL, and any other value is logged and dropped. So
                // ["logo", "external", "x"] yields [EXTERNAL] and one log entry.
                val mappedAttributes: List<MarketIconAttribute> = attributes.orEmpty().mapNotNull { attribute ->
                    when (attribute) {
                        "logo" -> null
                        "external" -> MarketIconAttribute.EXTERNAL
                        else -> {
                            nmpLogWrapper.e(
                                "MarketIconConverter",
                                Exception(
                                    "convert attribute::unknown attribute " +
                                        "\"$attribute\" received, returning null",
                                ),
                            )
                            null
                        }
                    }
                }

                // The mapped attributes can be empty; that still gives a non-null icon.
                MarketIcon(marketIconDto.warpIconName, mappedAttributes)
            }
        }
    }
}
