/*
 * Builds the specifications card for a construction-machine ad as localized label and value rows,
 * with labels and formatted values taken from the app's string resources. map checks a fixed
 * sequence of ad fields and adds a row only for those that are present, except make, which always
 * adds one. The order of the checks is therefore the order of the rows on screen. The rows become
 * key/value data with the id "truck-attributes", placed as the only content of a card in the left
 * column.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.oblera.nmp.mobility.itempage.ObjectKeyValueAttribute
import com.oblera.nmp.mobility.itempage.ObjectKeyValueData
import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.models.ConstructionMobilityAd
import com.oblera.nmp.mobility.itempage.results.content.Cell
import com.oblera.nmp.mobility.itempage.results.content.CellContent

@StabilityInferred(parameters = 0)
class ConstructionSpecificationsMapper(private val appContext: Context) {
    /**
     * Serves as both the cell's name and the key of its single content entry, so the two always
     * match.
     */
    val cellName = "attributes"

    /**
     * Silences lint's format-argument check for the getString calls with format arguments below,
     * such as horsepower and weight.
     */
    @SuppressLint("StringFormatMatches")
    fun map(ad: ConstructionMobilityAd): Cell? {
        // Running inside the Resources scope lets each bare getString resolve there, and the Cell
        // built last in this block is what map returns.
        return with(appContext.resources) {
            val attributes = mutableListOf<ObjectKeyValueAttribute>()

            // Make is always added, the other attributes only when present
            attributes.add(ObjectKeyValueAttribute(getString(R.string.mobility_itempage_make), ad.make?.value.toString()))
            ad.model?.let { attributes.add(ObjectKeyValueAttribute(getString(R.string.mobility_itempage_model), it.toString())) }
            // Year, boot size, chassis and hours all go through toInt before toString, so they
            // display as whole numbers without a fractional part.
            ad.year?.let { attributes.add(ObjectKeyValueAttribute(getString(R.string.mobility_itempage_modelyear), it.toInt().toString())) }
            ad.transmission?.let { attributes.add(ObjectKeyValueAttribute(getString(R.string.mobility_itempage_transmision), it.toString())) }
            ad.bootSize?.let { attributes.add(ObjectKeyValueAttribute(getString(R.string.mobility_itempage_boot_size), it.toInt().toString())) }
            // Power is turned into text first and then inserted into the horsepower format string,
            // so a missing engine or missing power adds no row.
            ad.engine?.power?.toString()?.let { power ->
                attributes.add(
                    ObjectKeyValueAttribute(
                        getString(R.string.mobility_itempage_power),
                        getString(R.string.mobility_itempage_horsepower, power)
                    )
                )
            }
            // Boolean fields become the localized yes or no; a null flag adds no row at all rather
            // than showing no.
            ad.additionalHydraulics?.let {
                attributes.add(
                    ObjectKeyValueAttribute(
                        getString(R.string.mobility_itempage_auxiliary_hydraulics),
                        if (it) getString(R.string.yes) else getString(R.string.no)
                    )
                )
            }
            // Weight is passed as an Int argument to its own format string, so a numeric weight of
            // 12500.0 is inserted as 12500.
            ad.weight?.let { attributes.add(ObjectKeyValueAttribute(getString(R.string.mobility_itempage_weight), getString(R.string.mobility_itempage_weight_format, it.toInt()))) }
            // Segment, location and cab are read through their value, so a field that is present
            // but has a null value is skipped too.
            ad.segment?.value?.let { attributes.add(ObjectKeyValueAttribute(getString(R.string.mobility_itempage_segment), it)) }
            ad.carLocation?.value?.let { attributes.add(ObjectKeyValueAttribute(getString(R.string.mobility_itempage_car_location), it)) }
            ad.cab?.value?.let { attributes.add(ObjectKeyValueAttribute(getString(R.string.mobility_itempage_cabin_type), it)) }
            ad.chassis?.let { attributes.add(ObjectKeyValueAttribute(getString(R.string.mobility_itempage_chassis_type), it.toInt().toString())) }
            ad.ceMarked?.let { attributes.add(ObjectKeyValueAttribute(getString(R.string.mobility_itempage_ce_marked), if (it) getString(R.string.yes) else getString(R.string.no))) }
            ad.statementOfCompliance?.let {
                attributes.add(
                    ObjectKeyValueAttribute(
                        getString(R.string.mobility_itempage_statement_of_compliance),
                        if (it) getString(R.string.yes) else getString(R.string.no)
                    )
                )
            }
            // The chassis number is shown as given, with no numeric conversion.
            ad.chassisNumber?.let { attributes.add(ObjectKeyValueAttribute(getString(R.string.mobility_itempage_chassis_number), it)) }
            ad.hoursUsed?.let {
                attributes.add(ObjectKeyValueAttribute(getString(R.string.mobility_itempage_hours_used), it.toInt().toString()))
            }

            if (attributes.isEmpty()) {
                return null
            }

            // toList copies the rows, so the cell does not share the mutable list built above.
            val objectKeyValueData = ObjectKeyValueData("truck-attributes", attributes.toList())
            val contentList = arrayListOf(CellContent.KeyValueData(cellName, objectKeyValueData))

            Cell(
                name = cellName,
                layout = "card",
                preferredColumn = "left",
                fullWidth = false,
                content = contentList
            )
        }
    }
}
