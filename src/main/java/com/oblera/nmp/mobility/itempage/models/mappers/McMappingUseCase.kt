/*
 * Runs a fixed sequence of mappers over an McMobilityAd and stores each cell they produce in the
 * caller's map, under that mapper's cell name. The title is always written. Every other mapper
 * writes only when it returns a cell, so a null result leaves any entry the map already held under
 * that key.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

import com.oblera.nmp.mobility.itempage.models.McMobilityAd
import com.oblera.nmp.mobility.itempage.results.content.Cell
import no.fenrivex.finance.FinanceLinksData
import no.fenrivex.nam2data.Meta

class McMappingUseCase(
    private val titleMapper: TitleMapper,
    private val priceMapper: PriceMapper,
    private val attributesMapper: McAttributesMapper,
    private val motorClaimMapper: MotorClaimMapper,
    private val specificationsMapper: McSpecificationsMapper,
    private val usefulLinksMapper: McUsefulLinksMapper,
    private val safetyElementsMapper: SafetyElementsMapper,
) {
    /**
     * The cells map is changed in place and the same instance is returned, so entries passed in
     * survive unless a mapper here writes the same key. A later write to a shared key replaces an
     * earlier one.
     */
    fun map(
        ad: McMobilityAd,
        meta: Meta,
        financeLinks: FinanceLinksData?,
        listMemberships: List<String>?,
        cells: MutableMap<String, Cell>,
    ): Map<String, Cell> {
        cells[titleMapper.cellName] = titleMapper.map(
            title = ad.title,
            subtitle = null,
            isDisposed = ad.isDisposed,
            dataName = "mc-title",
        )

        attributesMapper.map(ad)?.let { cell ->
            cells[attributesMapper.cellName] = cell
        }

        priceMapper.map(ad)?.let { cell ->
            cells[priceMapper.cellName] = cell
        }

        specificationsMapper.map(ad)?.let { cell ->
            cells[specificationsMapper.cellName] = cell
        }

        motorClaimMapper.map(ad, meta)?.let { cell ->
            cells[motorClaimMapper.cellName] = cell
        }

        usefulLinksMapper.map(ad, meta)?.let { cell ->
            cells[usefulLinksMapper.cellName] = cell
        }

        safetyElementsMapper.map(ad, meta, financeLinks, listMemberships)?.let { cell ->
            cells[safetyElementsMapper.cellName] = cell
        }

        return cells
    }
}
