/*
 * Assembles the cells of a construction ad page by running each section mapper in turn and storing
 * its result in the caller's map under that mapper's cellName. The title cell is always written;
 * the other sections are written only when their mapper returns a cell, so absent sections leave
 * the map untouched.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

import com.oblera.nmp.mobility.itempage.models.ConstructionMobilityAd
import com.oblera.nmp.mobility.itempage.results.content.Cell

import no.fenrivex.nam2data.Meta

class ConstructionMappingUseCase(
    private val titleMapper: TitleMapper,
    private val priceMapper: PriceMapper,
    private val constructionAttributesMapper: ConstructionAttributesMapper,
    private val constructionSpecificationsMapper: ConstructionSpecificationsMapper,
    private val constructionUsefulLinksMapper: ConstructionUsefullLinksMapper,
    private val motorClaimMapper: MotorClaimMapper,
) {

    /**
     * Mutates and returns the same cells map, so any entry already present under one of these
     * names is overwritten.
     */
    fun map(
        ad: ConstructionMobilityAd,
        meta: Meta,
        cells: MutableMap<String, Cell>
    ): Map<String, Cell> {

        val title = titleMapper.map(ad.title, subtitle = null,  ad.isDisposed, "construction-title")
        cells[titleMapper.cellName] = title

        priceMapper.map(ad)?.let { cell ->
            cells[priceMapper.cellName] = cell
        }

        constructionAttributesMapper.map(ad)?.let { cell ->
            cells[constructionAttributesMapper.cellName] = cell
        }
        constructionSpecificationsMapper.map(ad)?.let { cell ->
            cells[constructionSpecificationsMapper.cellName] = cell
        }

        motorClaimMapper.map(ad, meta)?.let { cell ->
            cells[motorClaimMapper.cellName] = cell
        }


        constructionUsefulLinksMapper.map(ad, meta)?.let { cell ->
            cells[constructionUsefulLinksMapper.cellName] = cell
        }

        return cells
    }
}
