/*
 * Fills an item-page cell map for a boat ad by running six mappers in a fixed order and storing
 * each produced cell under that mapper's cellName. The title cell is always written. Any other
 * mapper may return null, and then its key keeps whatever the incoming map held.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

import com.oblera.nmp.mobility.itempage.models.BoatMobilityAd
import com.oblera.nmp.mobility.itempage.results.content.Cell
import no.fenrivex.finance.FinanceLinksData
import no.fenrivex.nam2data.Meta

class BoatMappingUseCase(
    val titleMapper: TitleMapper,
    val priceMapper: PriceMapper,
    val boatAttributesMapper: BoatAttributesMapper,
    val boatSpecificationsMapper: BoatSpecificationsMapper,
    val boatEquipmentUnsafeMapper: BoatEquipmentUnsafeMapper,
    val boatUsefulLinksMapper: BoatUsefulLinksMapper
) {
    /**
     * Mutates the caller's map and returns that same instance, so if two mappers share a cellName
     * the later one's cell replaces the earlier one.
     */
    fun map(
        ad: BoatMobilityAd,
        meta: Meta,
        cells: MutableMap<String, Cell>,
        financeLinks: FinanceLinksData?
    ): MutableMap<String, Cell> {
        cells[titleMapper.cellName] = titleMapper.map(ad.title, subtitle = null, ad.isDisposed, "boat-title")
        priceMapper.map(ad, financeLinks)?.let { cells[priceMapper.cellName] = it }
        boatAttributesMapper.map(ad)?.let { cells[boatAttributesMapper.cellName] = it }
        boatSpecificationsMapper.map(ad)?.let { cells[boatSpecificationsMapper.cellName] = it }
        boatEquipmentUnsafeMapper.map(ad)?.let { cells[boatEquipmentUnsafeMapper.cellName] = it }
        boatUsefulLinksMapper.map(ad, meta)?.let { cells[boatUsefulLinksMapper.cellName] = it }
        return cells
    }

}
