/*
 * Assembles the whole item page for a used-car ad. map needs the response's ad and metadata, and
 * the ad must be a CarMobilityAd; otherwise it returns null. It then creates an ObjectResults with
 * the page-level fields and calls each injected mapper in turn. Each non-null cell is stored under
 * that mapper's cellName. The title and metadata cells are always stored, and every other section
 * is simply absent when its mapper returns null. The finished map is passed to the result through
 * setCellData before the result is returned.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

import com.oblera.nmp.mobility.itempage.models.CarMobilityAd
import com.oblera.nmp.mobility.itempage.models.motor.TitleData
import com.oblera.nmp.mobility.itempage.organisation.OrgDetails
import com.oblera.nmp.mobility.itempage.results.ObjectResults
import com.oblera.nmp.mobility.itempage.results.content.Cell
import com.oblera.nmp.mobility.itempage.results.content.CellContent
import no.fenrivex.android.track.EventCollector
import no.fenrivex.finance.FinanceLinksData
import unnamed.MobilityAdResponse

class UsedCarMappingUseCase(
    private val carSelfDeclarationMapper: CarSelfDeclarationMapper,
    private val descriptionMapper: DescriptionMapper,
    private val galleryMapper: GalleryMapper,
    private val motorEquipmentListMapper: MotorEquipmentListMapper,
    private val motorPriceMapper: MotorPriceMapper,
    private val userMapper: UserMapper,
    private val motorAtributesMapper: MotorAtributesMapper,
    private val motorClaimMapper: MotorClaimMapper,
    private val mapMapper: MapMapper,
    private val motorSpecificationsMapper: MotorSpecificationsMapper,
    private val metadataMapper: MetadataMapper,
    private val safetyElementsMapper: SafetyElementsMapper,
    private val mediaLinksMapper: MediaLinksMapper,
    private val usefulLinksMapper: UsefulLinksMapper
) {

    fun map(
        response: MobilityAdResponse,
        financeLinks: FinanceLinksData?,
        orgDetails: OrgDetails?
    ): ObjectResults? {
        // If any of these three guards fails, the whole page is null rather than a partial result.
        val ad = response.ad ?: return null
        val meta = response.meta ?: return null

        if (ad !is CarMobilityAd) return null

        // A missing adViewType becomes an empty tracking context, a missing isDisposed counts as
        // not disposed, and the event collector starts empty.
        val cellData = ObjectResults(
            adId = meta.adId,
            trackContext = ad.adViewType ?: "",
            heading = ad.title,
            shareLink = "https://www.marketplace.example/" + meta.adId,
            isDisposed = ad.isDisposed ?: false,
            disposedTitle = ad.disposedText,
            ec = EventCollector.Data.EMPTY,
        )

        // mutableMapOf preserves insertion order, so iteration follows the put order below; a
        // repeated key would replace the earlier cell.
        val contentsMap = mutableMapOf<String, Cell>().apply {
            galleryMapper.map(ad)?.let { put(galleryMapper.cellName, it) }
            put("title", mapTitle(ad))
            userMapper.map(meta)?.let { put(userMapper.cellName, it) }
            // Safety elements receive the organisation's membership names, or null when orgDetails
            // or its memberships are missing.
            safetyElementsMapper.map(ad, meta, financeLinks, orgDetails?.memberships?.map { it.name })?.let {
                put(safetyElementsMapper.cellName, it)
            }
            descriptionMapper.map(ad)?.let { put(descriptionMapper.cellName, it) }
            motorAtributesMapper.map(ad)?.let { put(motorAtributesMapper.cellName, it) }
            motorPriceMapper.map(ad, financeLinks)?.let { put(motorPriceMapper.cellName, it) }
            motorSpecificationsMapper.map(ad)?.let { put(motorSpecificationsMapper.cellName, it) }
            carSelfDeclarationMapper.map(ad)?.let { put(carSelfDeclarationMapper.cellName, it) }
            motorEquipmentListMapper.map(ad)?.let { put(motorEquipmentListMapper.cellName, it) }
            motorClaimMapper.map(ad, meta)?.let { put(motorClaimMapper.cellName, it) }
            mapMapper.map(ad)?.let { put(mapMapper.cellName, it) }
            put(metadataMapper.cellName, metadataMapper.map(ad, meta))
            mediaLinksMapper.map(ad)?.let { put(mediaLinksMapper.cellName, it) }
            usefulLinksMapper.map(ad)?.let { put(usefulLinksMapper.cellName, it) }
        }

        cellData.setCellData(contentsMap)
        return cellData
    }

    /**
     * A null title or model spec becomes "", so this cell is produced for every car ad.
     */
    private fun mapTitle(ad: CarMobilityAd) = Cell(
        name = "title",
        layout = "card",
        fullWidth = true,
        content = arrayListOf(
            CellContent.Title(
                name = "title",
                data = TitleData(
                    name = "car-title",
                    title = ad.title ?: "",
                    subtitle = ad.modelSpec ?: ""
                )
            )
        )
    )
}
