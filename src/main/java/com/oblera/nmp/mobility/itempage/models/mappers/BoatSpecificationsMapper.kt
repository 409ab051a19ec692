/*
 * Turns a boat ad into one left-aligned card of label/value rows, each label read from string
 * resources. Rows are gathered in a fixed order, grouped as details, engine, boat description and
 * offer. A row is added only when its source value is present, and when no row qualifies the
 * mapper yields null so the caller can leave the cell out.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

import android.content.Context
import com.oblera.nmp.mobility.itempage.ObjectKeyValueAttribute
import com.oblera.nmp.mobility.itempage.ObjectKeyValueData
import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.models.BoatMobilityAd
import com.oblera.nmp.mobility.itempage.results.content.Cell
import com.oblera.nmp.mobility.itempage.results.content.CellContent

class BoatSpecificationsMapper(val appContext: Context) {

    /**
     * Key under which callers store the cell, also used as the id of its key/value content.
     */
    val cellName: String = "attributes"

    fun map(ad: BoatMobilityAd): Cell? {
        val resources = appContext.resources
        val list = buildList {
            // with(ad) makes the bare property names below read from the ad, while add still
            // targets the list being built.
            with(ad) {
                // detail section
                condition?.let { add(ObjectKeyValueAttribute(resources.getString(R.string.mobility_itempage_condition), it)) }

                // The make row appears only when make is non-null, but its value is boatMotorMake
                // when isBoatMotor is true and boatMake otherwise.
                make?.let  {
                    add(
                        ObjectKeyValueAttribute(
                            resources.getString(R.string.mobility_itempage_make),
                            if (ad.isBoatMotor) ad.boatMotorMake else ad.boatMake
                        )
                    )
                }
                model?.let { add(ObjectKeyValueAttribute(resources.getString(R.string.mobility_itempage_model), it)) }
                boatClass?.value?.let { add(ObjectKeyValueAttribute(resources.getString(R.string.mobility_itempage_boat_class), it)) }
                // A Boolean is shown as the localized yes or no string, and a null leaves the row
                // out.
                isMotorIncluded?.let {
                    add(ObjectKeyValueAttribute(resources.getString(R.string.mobility_itempage_engine_included), if (it) resources.getString(R.string.yes) else resources.getString(
                        R.string.no)))
                }
                effect?.toDouble()?.let { add(ObjectKeyValueAttribute(resources.getString(R.string.mobility_itempage_power), resources.getString(R.string.mobility_itempage_horsepower, it.toString()))) }
                //engine section
                if (ad.motor == null || ad.motor?.motorType?.value == null) {
                    // The ad-level engine type is shown only when there is no motor object or the
                    // motor has no type value.
                    motorType?.value?.let {
                        add(ObjectKeyValueAttribute(resources.getString(R.string.mobility_itempage_engine_type), it))
                    }
                }
                // Engine make and size come from the nested motor object and are skipped when
                // motor is null.
                ad.motor?.make?.let { add(ObjectKeyValueAttribute(resources.getString(R.string.mobility_itempage_engine_make), it)) }
                ad.motor?.size?.let { add(ObjectKeyValueAttribute(resources.getString(R.string.mobility_itempage_power), resources.getString(R.string.mobility_itempage_horsepower, it))) }
                maxSpeed?.toInt()?.let { add(ObjectKeyValueAttribute(resources.getString(R.string.mobility_itempage_max_speed), resources.getString(R.string.mobility_itempage_knots, it.toString()))) }
                //boat description section
                material?.value?.let { add(ObjectKeyValueAttribute(resources.getString(R.string.mobility_itempage_material), it)) }
                // Weight and the three dimensions go through toInt and are wrapped in unit
                // strings, and length, depth and width all use the cm format.
                weight?.toInt()?.let { add(ObjectKeyValueAttribute(resources.getString(R.string.mobility_itempage_weight), resources.getString(R.string.mobility_itempage_kg, it.toString()))) }
                lengthCm?.toInt()?.let { add(ObjectKeyValueAttribute(resources.getString(R.string.mobility_itempage_length_in_cm), resources.getString(R.string.mobility_itempage_cm, it.toString()))) }
                depth?.toInt()?.let { add(ObjectKeyValueAttribute(resources.getString(R.string.mobility_itempage_depth), resources.getString(R.string.mobility_itempage_cm, it.toString()))) }
                width?.toInt()?.let { add(ObjectKeyValueAttribute(resources.getString(R.string.mobility_itempage_width), resources.getString(R.string.mobility_itempage_cm, it.toString())))  }
                // Seat and sleeper counts are shown as plain numbers with no unit string.
                noOfSeats?.toInt()?.let { add(ObjectKeyValueAttribute(resources.getString(R.string.mobility_itempage_number_of_seats), it.toString())) }
                noOfSleepers?.toInt()?.let {add(ObjectKeyValueAttribute(resources.getString(R.string.mobility_itempage_number_of_sleepers), it.toString())) }
                color?.let {add(ObjectKeyValueAttribute(resources.getString(R.string.mobility_itempage_color), it)) }
                //offer section
                boatLocation?.value?.let { add(ObjectKeyValueAttribute(resources.getString(R.string.mobility_itempage_boat_location), it)) }
                situation?.let { add(ObjectKeyValueAttribute(resources.getString(R.string.mobility_itempage_boat_situation), it)) }
            }
        }
        // An empty list means no field was present, so no card is produced.
        if (list.isEmpty()) return null
        // The rows are copied with toList into an ObjectKeyValueData with id car-attributes, which
        // becomes the cell's single KeyValueData content under cellName.
        return Cell(
            cellName,
            "card",
            "left",
            false,
            content = arrayListOf(CellContent.KeyValueData(cellName,
                ObjectKeyValueData("car-attributes", list.toList())))
        )
    }


}
