/*
 * Turns project unit summaries into UnitData for the unit list, one per summary that has both a
 * finnkode and an apartment number, in input order.
 */
package no.fenrivex.objectpage.realestate.newconstruction.units

import com.oblera.nmp.realestate.itempage.newconstruction.units.UnitData
import no.fenrivex.objectpage.realestate.newconstruction.model.AdDetailPtsUnitSummary

fun List<AdDetailPtsUnitSummary>.toUnitData(): List<UnitData> {
    // Units missing either id are dropped here, so the requireNotNull calls below cannot throw. An
    // empty list gives an empty list.
    return filter { it.finnkode != null && it.apartmentNumber != null }
        .map { summary ->
            UnitData(
                usableAreaI = summary.usableAreaI?.toDouble(),
                primarySize = summary.primaryRoomArea?.toDouble(),
                usableSize = summary.usableArea?.toDouble(),
                totalPrice = summary.totalPrice,
                adId = requireNotNull(summary.finnkode).toLong(),
                apartmentNumber = requireNotNull(summary.apartmentNumber),
                isDisposed = summary.isSold ?: false,
                floorNumber = summary.floor,
                numberOfBedrooms = summary.bedrooms,
                areaSize = when {
                    // The area takes the first present of usableAreaI, primaryRoomArea and
                    // usableArea. For example, usableAreaI null, primaryRoomArea 54 and usableArea
                    // 60 give 54.0; all three null give null.
                    summary.usableAreaI != null -> summary.usableAreaI?.toDouble()
                    summary.primaryRoomArea != null -> summary.primaryRoomArea?.toDouble()
                    summary.usableArea != null -> summary.usableArea?.toDouble()
                    else -> null
                }
            )
        }
}
