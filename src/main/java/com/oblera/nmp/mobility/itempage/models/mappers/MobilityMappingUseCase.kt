/*
 * Turns a mobility ad response, plus finance links, a company profile and list memberships, into
 * an ObjectResults for the item page. It returns null when the ad or meta is missing, or when the
 * ad is not one of eight supported subtypes. map first builds a base result from ad and meta, then
 * a map of cells that every ad kind shares. It then picks one category use case by adViewType;
 * that use case gets a mutable copy of those cells and returns the final cell map, which is set on
 * the base result. The finance response only counts when the call succeeded.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

import com.oblera.nmp.companyprofile.CompanyProfileModels
import com.oblera.nmp.mobility.itempage.models.AgricultureMobilityAd
import com.oblera.nmp.mobility.itempage.models.BoatMobilityAd
import com.oblera.nmp.mobility.itempage.models.BusMobilityAd
import com.oblera.nmp.mobility.itempage.models.CampingMobilityAd
import com.oblera.nmp.mobility.itempage.models.CarMobilityAd
import com.oblera.nmp.mobility.itempage.models.ConstructionMobilityAd
import com.oblera.nmp.mobility.itempage.models.McMobilityAd
import com.oblera.nmp.mobility.itempage.models.MobilityAd
import com.oblera.nmp.mobility.itempage.models.TruckMobilityAd
import com.oblera.nmp.mobility.itempage.results.ObjectResults
import com.oblera.nmp.mobility.itempage.results.content.Cell
import no.fenrivex.android.track.EventCollector
import no.fenrivex.finance.FinanceLinksData
import no.fenrivex.nam2data.AdTypes
import no.fenrivex.nam2data.Meta
import retrofit2.Response
import unnamed.MobilityAdResponse

/**
 * Holds one mapper per shared cell and one mapping use case per ad category; the internal
 * constructor limits creation to the same module.
 */
class MobilityMappingUseCase internal constructor(
    private val carMobilityAdMappingUseCase: CarMappingUseCase,
    private val boatMappingUseCase: BoatMappingUseCase,
    private val mcMappingUseCase: McMappingUseCase,
    private val agricultureMappingUseCase: AgricultureMappingUseCase,
    private val campingMappingUseCase: CampingMappingUseCase,
    private val galleryMapper: GalleryMapper,
    private val userMapper: UserMapper,
    private val descriptionMapper: DescriptionMapper,
    private val equipmentListMapper: EquipmentListMapper,
    private val busMappingUseCase: BusMappingUseCase,
    private val mapMapper: MapMapper,
    private val truckMappingUseCase: TruckMappingUseCase,
    private val constructionMappingUseCase: ConstructionMappingUseCase,
    private val metadataMapper: MetadataMapper,
    private val mediaLinksMapper: MediaLinksMapper,
) {

    /**
     * Bad input gives null instead of an exception. The category chosen by adViewType must match
     * the ad's runtime class, because each helper casts to that subtype and a mismatch throws
     * ClassCastException.
     */
    fun map(
        mobilityAdResponse: MobilityAdResponse,
        finance: Response<FinanceLinksData?>,
        companyProfile: CompanyProfileModels,
        listMemberships: List<String>?,
    ): ObjectResults? {
        // Both are needed: the base result takes adId from meta, and the shared cells read both ad
        // and meta.
        if (mobilityAdResponse.ad == null || mobilityAdResponse.meta == null ) {
            return null
        }

        // Rejects any ad whose runtime class is none of the eight handled subtypes, so the casts
        // below only ever see these types.
        if ((mobilityAdResponse.ad is CarMobilityAd).not() &&
            (mobilityAdResponse.ad is BoatMobilityAd).not() &&
            (mobilityAdResponse.ad is McMobilityAd).not() &&
            (mobilityAdResponse.ad is AgricultureMobilityAd).not() &&
            (mobilityAdResponse.ad is CampingMobilityAd).not() &&
            (mobilityAdResponse.ad is TruckMobilityAd).not() &&
            (mobilityAdResponse.ad is ConstructionMobilityAd).not() &&
            (mobilityAdResponse.ad is BusMobilityAd).not()
        ) {
            return null
        }

        // The checks above guarantee these casts succeed and give non-null locals for the rest of
        // the method.
        val responseAd = mobilityAdResponse.ad as MobilityAd
        val responseMeta = mobilityAdResponse.meta as Meta

        val objectResult = getBaseObjectResult(responseAd, responseMeta, companyProfile)
        // Declared var because the chosen category branch replaces it with the map its use case
        // returns; when no branch matches, only the shared cells are kept.
        var cells = mapCommonElements(responseAd, responseMeta)

        with(cells) {
            // Branches are tried in order and the first match wins, so an adViewType listed in
            // several AdTypes lists goes to the earliest one; for example, a type in both motor
            // and camping is mapped as a car.
            when {
                AdTypes.motor.contains(responseAd.adViewType) -> cells = mapCarObjectResults(
                    responseAd,
                    responseMeta,
                    cells,
                    finance,
                    listMemberships,
                )

                AdTypes.boat.contains(responseAd.adViewType) -> cells = mapBoatObjectResult(
                    responseAd,
                    responseMeta,
                    cells,
                    finance,
                )

                AdTypes.mc.contains(responseAd.adViewType) -> cells = mapMcObjectResult(
                    responseAd,
                    responseMeta,
                    finance,
                    listMemberships,
                    cells,
                )

                // The b2b list is narrowed so that "truck", "bus" and "construction" fall through
                // to their own branches below instead of being cast to AgricultureMobilityAd.
                AdTypes.b2b.contains(responseAd.adViewType) &&
                        responseAd.adViewType != "truck" &&
                        responseAd.adViewType != "bus" &&
                        responseAd.adViewType != "construction"
                -> cells = mapAgricultureObjectResult(
                    responseAd,
                    cells,
                )

                AdTypes.camping.contains(responseAd.adViewType) -> cells =
                    mapCampingObjectResult(
                        responseAd,
                        responseMeta,
                        cells,
                    )

                "truck".contains(responseAd.adViewType.toString()) -> cells =
                    mapTruckObjectResult(
                        responseAd,
                        responseMeta,
                        cells,
                    )

                "construction".contains(responseAd.adViewType.toString()) ->
                    cells = mapConstructionObjectResult(
                        responseAd,
                        responseMeta,
                        cells
                    )

                "bus".contains(responseAd.adViewType.toString()) -> cells =
                    mapBusObjectResult(
                        responseAd,
                        responseMeta,
                        cells
                    )
            }
        }

        // Cells are attached only after all mapping, so the result carries either the shared cells
        // alone or the map the category use case returned.
        objectResult.setCellData(cells)
        return objectResult
    }

    /**
     * Fills the fields that do not depend on the ad category: the id comes from meta, and the type
     * and title come from the ad. A null adViewType becomes an empty string and a null isDisposed
     * becomes false. The company profile only adds whether an extended profile model exists.
     */
    private fun getBaseObjectResult(
        responseAd: MobilityAd,
        responseMeta: Meta,
        companyProfile: CompanyProfileModels,
    ): ObjectResults {
        return ObjectResults(
            responseMeta.adId,
            responseAd.adViewType ?: "",
            mapOf(),
            responseAd.title,
            "",
            "https://www.marketplace.example/${responseMeta.adId}",
            responseAd.isDisposed ?: false,
            responseAd.disposedText,
            EventCollector.Data.EMPTY,
            emptyList(),
            responseAd.adViewType,
            false,
            "",
            companyProfile.extendedProfileModel != null,
            false,
            emptyList(),
        )
    }

    /**
     * Collects the cells common to all ad kinds, each keyed by its mapper's cellName and kept in
     * insertion order. A mapper returning null adds nothing, while the metadata cell is always
     * added. If two mappers shared a cellName, the later entry would replace the earlier one.
     */
    private fun mapCommonElements(
        responseAd: MobilityAd,
        responseMeta: Meta,
    ): Map<String, Cell> {
        val outCells = mutableMapOf<String, Cell>()

        galleryMapper.map(responseAd)?.let {
            outCells[galleryMapper.cellName] = it
        }

        userMapper.map(responseMeta)?.let {
            outCells[userMapper.cellName] = it
        }

        descriptionMapper.map(responseAd)?.let {
            outCells[descriptionMapper.cellName] = it
        }

        equipmentListMapper.map(responseAd.equipment)?.let {
            outCells[equipmentListMapper.cellName] = it
        }

        mapMapper.map(responseAd)?.let {
            outCells[mapMapper.cellName] = it
        }

        metadataMapper.map(responseAd, responseMeta).let {
            outCells[metadataMapper.cellName] = it
        }

        mediaLinksMapper.map(responseAd)?.let {
            outCells[mediaLinksMapper.cellName] = it
        }

        return outCells
    }

    /**
     * Each category helper casts the ad to its subtype and passes the use case a new mutable copy
     * of the shared cells, so entries can be added or replaced without changing the map built in
     * mapCommonElements.
     */
    private fun mapBusObjectResult(
        responseAd: MobilityAd,
        responseMeta: Meta,
        cells: Map<String, Cell>
    ): Map<String, Cell> {
        return busMappingUseCase.map(
            responseAd as BusMobilityAd,
            responseMeta,
            cells.toMutableMap()
        )
    }

    /**
     * Car, boat and mc mapping receive finance links only when the finance call succeeded; a
     * failed call still yields a result, just with null links.
     */
    private fun mapCarObjectResults(
        responseAd: MobilityAd,
        responseMeta: Meta,
        cells: Map<String, Cell>,
        finance: Response<FinanceLinksData?>,
        listMemberships: List<String>?,
    ): Map<String, Cell> {
        return carMobilityAdMappingUseCase.map(
            responseAd as CarMobilityAd,
            responseMeta,
            cells.toMutableMap(),
            finance.bodyOrNull(),
            listMemberships,
        )
    }

    private fun mapBoatObjectResult(
        responseAd: MobilityAd,
        meta: Meta,
        cells: Map<String, Cell>,
        finance: Response<FinanceLinksData?>,
    ): Map<String, Cell> {
        return boatMappingUseCase.map(responseAd as BoatMobilityAd, meta, cells.toMutableMap(), finance.bodyOrNull())
    }

    /**
     * Uses named arguments because the parameter order differs from the other helpers, with cells
     * passed last.
     */
    private fun mapMcObjectResult(
        responseAd: MobilityAd,
        responseMeta: Meta,
        finance: Response<FinanceLinksData?>,
        listMemberships: List<String>?,
        cells: Map<String, Cell>
    ): Map<String, Cell> {
        return mcMappingUseCase.map(
            ad = responseAd as McMobilityAd,
            meta = responseMeta,
            financeLinks = finance.bodyOrNull(),
            listMemberships = listMemberships,
            cells = cells.toMutableMap(),
        )
    }

    /**
     * Agriculture mapping is the only category that receives neither meta nor finance data.
     */
    private fun mapAgricultureObjectResult(
        responseAd: MobilityAd,
        cells: Map<String, Cell>,
    ): Map<String, Cell> {
        return agricultureMappingUseCase.map(
            ad = responseAd as AgricultureMobilityAd,
            cells = cells.toMutableMap()
        )
    }

    private fun mapCampingObjectResult(
        responseAd: MobilityAd,
        responseMeta: Meta,
        cells: Map<String, Cell>,
    ): Map<String, Cell> {
        return campingMappingUseCase.map(
            ad = responseAd as CampingMobilityAd,
            meta = responseMeta,
            cells = cells.toMutableMap(),
        )
    }
    private fun mapTruckObjectResult(
        responseAd: MobilityAd,
        responseMeta: Meta,
        cells: Map<String, Cell>,
    ): Map<String, Cell> {
        return truckMappingUseCase.map(
            responseAd as TruckMobilityAd,
            responseMeta,
            cells.toMutableMap(),
        )
    }
    private fun mapConstructionObjectResult(
        responseAd: MobilityAd,
        responseMeta: Meta,
        cells: Map<String, Cell>
    ): Map<String, Cell> {
        return constructionMappingUseCase.map(
            responseAd as ConstructionMobilityAd,
            responseMeta,
            cells.toMutableMap(),
        )
    }
    /**
     * Gives the body for a successful response and null otherwise, so callers never check the
     * status themselves; a successful response with no body also gives null.
     */
    private fun <T> Response<T?>.bodyOrNull(): T? {
        return if (isSuccessful) {
            body()
        } else {
            null
        }
    }
}
