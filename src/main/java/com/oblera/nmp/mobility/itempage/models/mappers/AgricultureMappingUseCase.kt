/*
 * Assembles the cells for an agriculture ad page by writing each mapper's result into the caller's
 * map under that mapper's cellName, then returns the same map instance. The title cell is always
 * written. The price, attributes and specifications cells are added only when their mapper returns
 * non-null, and each write replaces any existing entry under the same key.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

import com.oblera.nmp.mobility.itempage.models.AgricultureMobilityAd
import com.oblera.nmp.mobility.itempage.results.content.Cell

class AgricultureMappingUseCase(
    private val titleMapper: TitleMapper,
    private val priceMapper: PriceMapper,
    private val agricultureAttributesMapper: AgricultureAttributesMapper,
    private val agricultureSpecificationsMapper: AgricultureSpecificationsMapper,
) {
    fun map(
        ad: AgricultureMobilityAd,
        cells: MutableMap<String, Cell>,
    ): MutableMap<String, Cell> {
        cells[titleMapper.cellName] =
            titleMapper.map(
                title = ad.title,
                subtitle = null,
                isDisposed = ad.isDisposed,
                dataName = "boat-title",
            )

        priceMapper.map(ad)?.let { cells[priceMapper.cellName] = it }

        agricultureAttributesMapper.map(ad)?.let { cells[agricultureAttributesMapper.cellName] = it }

        agricultureSpecificationsMapper.map(ad)?.let { cells[agricultureSpecificationsMapper.cellName] = it }

        return cells
    }
}
