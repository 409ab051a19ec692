/*
 * Fills a caller-supplied cell map with the cells for a bus ad page. It runs six mappers in a
 * fixed order and stores each result under that mapper's cellName. The title cell is always
 * stored. The other five are stored only when their mapper returns a non-null Cell.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

import com.oblera.nmp.mobility.itempage.models.BusMobilityAd
import com.oblera.nmp.mobility.itempage.results.content.Cell
import no.fenrivex.nam2data.Meta

class BusMappingUseCase(
    private val titleMapper: TitleMapper,
    private val priceMapper: PriceMapper,
    private val busAttributesMapper: BusAttributesMapper,
    private val busUsefulLinksMapper: BusUsefulLinksMapper,
    private val busSpecificationMapper: BusSpecificationMapper,
    private val motorClaimMapper: MotorClaimMapper
) {

    /**
     * Changes and returns the same map it receives. An entry already under one of these names is
     * replaced, and if two mappers share a cellName, the later one wins.
     */
    fun map(
        ad: BusMobilityAd,
        meta: Meta,
        cells: MutableMap<String, Cell>
    ): MutableMap<String, Cell> {

        // Add Title
        titleMapper.map(
            title = ad.title,
            subtitle = null,
            isDisposed = ad.isDisposed,
            dataName = "truck-title"
        ).also {
            cells[titleMapper.cellName] = it
        }

        // Add Price
        priceMapper.map(ad)?.also {
            cells[priceMapper.cellName] = it
        }

        // Add Bus Attributes
        busAttributesMapper.map(ad = ad)?.apply {
            cells[busAttributesMapper.cellName] = this
        }

        // Add Useful Links
        busUsefulLinksMapper.map(ad, meta)?.apply {
            cells[busUsefulLinksMapper.cellName] = this
        }

        // Add Bus Specification
        busSpecificationMapper.map(ad)?.apply {
            cells[busSpecificationMapper.cellName] = this
        }

        // Add Motor Claim Cell
        motorClaimMapper.map(ad, meta)?.apply {
            cells[motorClaimMapper.cellName] = this
        }
        return cells
    }
}
