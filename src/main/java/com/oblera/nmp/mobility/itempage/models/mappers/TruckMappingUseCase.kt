/*
 * Fills the item page's cell map for a truck ad by running the title, price, attributes,
 * specifications, claim and useful-links mappers in turn. Each result is stored under that
 * mapper's own cellName.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

import com.oblera.nmp.mobility.itempage.models.TruckMobilityAd
import com.oblera.nmp.mobility.itempage.results.content.Cell

import no.fenrivex.nam2data.Meta

class TruckMappingUseCase(
    private val titleMapper: TitleMapper,
    private val priceMapper: PriceMapper,
    private val truckAttributesMapper: TruckAttributesMapper,
    private val truckSpecificationsMapper: TruckSpecificationsMapper,
    private val motorClaimMapper: MotorClaimMapper,
    private val truckUsefulLinksMapper: TruckUsefulLinksMapper
) {

    /**
     * Mutates the passed map in place and returns that same instance. The title cell is always
     * written. Every other mapper writes only when it returns a Cell, so an entry already in the
     * map under that key is kept when its mapper yields null. If two mappers share a cellName, the
     * later one in this order overwrites the earlier.
     */
    fun map(
        ad: TruckMobilityAd,
        meta: Meta,
        cells: MutableMap<String, Cell>
    ): MutableMap<String, Cell> {
        // The subtitle is always null for trucks.
        cells[titleMapper.cellName] = (titleMapper.map(
            title = ad.title,
            subtitle = null,
            isDisposed = ad.isDisposed,
            dataName = "truck-title"
        ))
        priceMapper.map(ad)?.let { cells[priceMapper.cellName] = (it) }
        truckAttributesMapper.map(ad)?.let { cells[truckAttributesMapper.cellName] = (it) }
        truckSpecificationsMapper.map(ad)?.let { cells[truckSpecificationsMapper.cellName] = (it) }
        motorClaimMapper.map(ad, meta)?.let { cells[motorClaimMapper.cellName] = it }
        truckUsefulLinksMapper.map(ad, meta)?.let { cells[truckUsefulLinksMapper.cellName] = it }

        return cells
    }
}
