/*
 * Assembles the camping item page in the caller's map: each mapper turns the ad into at most one
 * cell, which is stored under that mapper's cellName, and the same map is returned.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

import com.oblera.nmp.mobility.itempage.models.CampingMobilityAd
import com.oblera.nmp.mobility.itempage.results.content.Cell
import no.fenrivex.nam2data.Meta

class CampingMappingUseCase(
    private val titleMapper: TitleMapper,
    private val priceMapper: PriceMapper,
    private val campingAttributesMapper: CampingAttributesMapper,
    private val campingSpecificationsMapper: CampingSpecificationsMapper,
    private val campingUsefulLinksMapper: CampingUsefulLinksMapper,
) {
    /**
     * Only the title cell is always written. Any other cell is written only when its mapper
     * returns non-null, so a null result leaves any existing entry under that key as it was. If
     * two mappers share a cellName, the later write wins.
     */
    fun map(
        ad: CampingMobilityAd,
        meta: Meta,
        cells: MutableMap<String, Cell>,
    ): MutableMap<String, Cell> {
        // Passes null where the car page passes ad.modelSpec.
        val title = titleMapper.map(ad.title, null, ad.isDisposed, "camping-title")
        cells[titleMapper.cellName] = title

        val price = priceMapper.map(ad)
        price?.let { cells[priceMapper.cellName] = it }

        val campingAttributesCell = campingAttributesMapper.map(ad)
        campingAttributesCell?.let { cells[campingAttributesMapper.cellName] = it }

        val specifications = campingSpecificationsMapper.map(ad)
        specifications?.let { cells[campingSpecificationsMapper.cellName] = it }

        val usefulLinks = campingUsefulLinksMapper.map(ad, meta)
        usefulLinks?.let { cells[campingUsefulLinksMapper.cellName] = it }

        return cells
    }
}
