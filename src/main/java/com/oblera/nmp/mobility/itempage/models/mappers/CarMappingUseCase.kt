/*
 * Assembles the car item page by running a series of mappers over the ad. Each resulting cell is
 * stored in the caller's map under that mapper's cellName, and the same map is returned. Besides
 * the ad, meta goes to the safety, claim and useful-links mappers, and financeLinks goes to the
 * safety and price mappers. listMemberships goes only to the safety mapper.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

import com.oblera.nmp.mobility.itempage.models.CarMobilityAd
import com.oblera.nmp.mobility.itempage.results.content.Cell
import no.fenrivex.finance.FinanceLinksData
import no.fenrivex.nam2data.Meta

class CarMappingUseCase(
    private val titleMapper: TitleMapper,
    private val carSelfDeclarationMapper: CarSelfDeclarationMapper,
    private val priceMapper: PriceMapper,
    private val motorAttributesMapper: MotorAttributesMapper,
    private val motorClaimMapper: MotorClaimMapper,
    private val motorSpecificationsMapper: MotorSpecificationsMapper,
    private val safetyElementsMapper: SafetyElementsMapper,
    private val carUsefulLinksMapper: CarUsefulLinksMapper,
    private val leasingContractMapper: LeasingContractMapper
) {
    fun map(
        ad: CarMobilityAd,
        meta: Meta,
        cells: MutableMap<String, Cell>,
        financeLinks: FinanceLinksData?,
        listMemberships: List<String>?
    ): MutableMap<String, Cell> {

        // Unlike the camping page, the title mapper gets ad.modelSpec as its second argument.
        val title =
            titleMapper.map(ad.title, ad.modelSpec, ad.isDisposed, "car-title")
        cells[titleMapper.cellName] = title

        // Only the title is always stored. Every other cell is written only when its mapper
        // returns non-null, so a null result keeps any entry already in the map under that key. If
        // two mappers share a cellName, the later write wins.
        val safetyCell = safetyElementsMapper.map(ad, meta, financeLinks, listMemberships)
        safetyCell?.let { cells[safetyElementsMapper.cellName] = it }

        val motorAttributesCell = motorAttributesMapper.map(ad)
        motorAttributesCell?.let { cells[motorAttributesMapper.cellName] = it }

        val price = priceMapper.map(ad, financeLinks)
        price?.let { cells[priceMapper.cellName] = it }

        val specifications = motorSpecificationsMapper.map(ad)
        specifications?.let { cells[motorSpecificationsMapper.cellName] = it }

        val selfDeclaration = carSelfDeclarationMapper.map(ad)
        selfDeclaration?.let { cells[carSelfDeclarationMapper.cellName] = it }

        val motorClaim = motorClaimMapper.map(ad, meta)
        motorClaim?.let { cells[motorClaimMapper.cellName] = it }

        val leasingContract = leasingContractMapper.map(ad)
        leasingContract?.let { cells[leasingContractMapper.cellName] = it }

        val carUsefulLinks = carUsefulLinksMapper.map(ad, meta)
        carUsefulLinks?.let { cells[carUsefulLinksMapper.cellName] = it }

        return cells
    }
}
