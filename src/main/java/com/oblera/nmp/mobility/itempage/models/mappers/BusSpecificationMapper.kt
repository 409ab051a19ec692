/*
 * Turns a bus ad into one key-value card of specification rows, each a localized label paired with
 * a value formatted from the ad. Each optional field is checked for null in turn, and only present
 * values add a row, so the row order in the card is the order of the checks below. Labels, yes/no
 * words and unit patterns all come from Android string resources through the injected context.
 * When no field is present, the mapper returns null and no card is built.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

import android.annotation.SuppressLint
import android.content.Context
import com.oblera.nmp.mobility.itempage.ObjectKeyValueAttribute
import com.oblera.nmp.mobility.itempage.ObjectKeyValueData
import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.models.BusMobilityAd
import com.oblera.nmp.mobility.itempage.results.content.Cell
import com.oblera.nmp.mobility.itempage.results.content.CellContent
import no.fenrivex.formatting.formatDistance

class BusSpecificationMapper(private val appContext: Context) {

    /**
     * Used as the Cell name, as the name of its key-value content, and as the key the use case
     * stores this cell under.
     */
    val cellName = "attributes"

    /**
     * Suppresses the lint check that compares format arguments with string resource placeholders;
     * several rows below pass numbers or strings into unit patterns.
     */
    @SuppressLint("StringFormatMatches")
    fun map(ad: BusMobilityAd): Cell? {
        val context = appContext
        // Collects rows in display order; it stays empty when the ad has none of the fields below.
        val list = mutableListOf<ObjectKeyValueAttribute>()

        // Make is listed only when ad.make and its value are present.
        val make = ad.make?.value
        if (make != null) list.add(
            ObjectKeyValueAttribute(
                context.resources.getString(R.string.mobility_itempage_make),
                make.toString()
            )
        )

        ad.model?.also {
            list.add(
                ObjectKeyValueAttribute(
                    context.resources.getString(R.string.mobility_itempage_model),
                    it.toString()
                )
            )
        }

        // toInt() makes the year print as a whole number, so a fractional value loses its fraction
        // instead of showing decimals.
        ad.year?.also {
            list.add(
                ObjectKeyValueAttribute(
                    context.resources.getString(R.string.mobility_itempage_modelyear),
                    it.toInt().toString()
                )
            )
        }

        // Mileage is cut to an Int and rendered by the shared distance formatter, the same path
        // the wheelbase row uses.
        ad.mileage?.also { mileage ->
            list.add(
                ObjectKeyValueAttribute(
                    context.resources.getString(R.string.mobility_itempage_kilometer),
                    mileage.toInt().formatDistance()
                )
            )
        }

        ad.transmission?.also {
            list.add(
                ObjectKeyValueAttribute(
                    context.resources.getString(R.string.mobility_itempage_transmision),
                    it.toString()
                )
            )
        }

        // Height is listed only when interiorSize and height are present.
        val interiorHeight = ad.interiorSize?.height
        if (interiorHeight != null) list.add(
            ObjectKeyValueAttribute(
                context.resources.getString(R.string.mobility_itempage_height),
                context.resources.getString(R.string.mobility_itempage_cm, interiorHeight)
            )
        )

        // Length follows the same rule as height: it is listed only when the value is present.
        val length = ad.interiorSize?.length
        if (length != null) list.add(
            ObjectKeyValueAttribute(
                context.resources.getString(R.string.mobility_itempage_length),
                context.resources.getString(R.string.mobility_itempage_cm, length)
            )
        )

        // A false tailLift still adds a row reading the no string; only a null value leaves the
        // row out.
        ad.tailLift?.also { tailLift ->
            val value = if (tailLift) context.resources.getString(R.string.yes) else
                context.resources.getString(R.string.no)

            list.add(
                ObjectKeyValueAttribute(
                    context.resources.getString(R.string.mobility_itempage_rear_lift),
                    value
                )
            )
        }

        // Effect is converted to a String before it is passed into the horsepower pattern.
        ad.engine?.effect?.toString()?.also {
            list.add(
                ObjectKeyValueAttribute(
                    context.resources.getString(R.string.mobility_itempage_power),
                    context.resources.getString(R.string.mobility_itempage_horsepower, it)
                )
            )
        }

        ad.engine?.volume?.also {
            val capacity = it.toDouble()
            list.add(
                ObjectKeyValueAttribute(
                    context.resources.getString(R.string.mobility_itempage_cylinder_volume),
                    context.resources.getString(R.string.mobility_itempage_liters, capacity.toString())
                )
            )
        }

        // Main and cargo weights are truncated to Int and then both use the same weight pattern; a
        // null weight object skips both rows.
        ad.weight?.main?.toInt()?.also {
            list.add(
                ObjectKeyValueAttribute(
                    context.resources.getString(R.string.mobility_itempage_weight),
                    context.resources.getString(R.string.mobility_itempage_weight_format, it)
                )
            )
        }

        ad.weight?.cargo?.toInt()?.also {
            list.add(
                ObjectKeyValueAttribute(
                    context.resources.getString(R.string.mobility_itempage_cargo_weight),
                    context.resources.getString(R.string.mobility_itempage_weight_format, it)
                )
            )
        }

        // Skipped when either cabinType or its value is null, and the raw value string is shown
        // without a format; the axle type and box type rows below follow the same rule.
        ad.cabinType?.value?.also {
            list.add(
                ObjectKeyValueAttribute(
                    context.resources.getString(R.string.mobility_itempage_cabin_type),
                    it
                )
            )
        }

        ad.registrationNumber?.also {
            list.add(
                ObjectKeyValueAttribute(
                    context.resources.getString(R.string.mobility_itempage_registration_number),
                    it
                )
            )
        }

        ad.axleType?.value?.also {
            list.add(
                ObjectKeyValueAttribute(
                    context.resources.getString(R.string.mobility_itempage_axl_type),
                    it
                )
            )
        }

        ad.noOfSeats?.toInt()?.also {
            list.add(
                ObjectKeyValueAttribute(
                    context.resources.getString(R.string.mobility_itempage_number_of_seats),
                    it.toString()
                )
            )
        }

        ad.extraBrake?.also {
            list.add(
                ObjectKeyValueAttribute(
                    context.resources.getString(R.string.mobility_itempage_extra_break),
                    it
                )
            )
        }

        ad.box?.boxType?.value?.also {
            list.add(
                ObjectKeyValueAttribute(
                    context.resources.getString(R.string.mobility_itempage_box_type),
                    it
                )
            )
        }

        // Same yes/no handling as tailLift: false yields a row, null does not.
        ad.euApproved?.also {
            val value = if (it) context.resources.getString(R.string.yes) else
                context.resources.getString(R.string.no)

            list.add(
                ObjectKeyValueAttribute(
                    context.resources.getString(R.string.mobility_itempage_eu_approved),
                    value
                )
            )
        }

        ad.chassisNumber?.also {
            list.add(
                ObjectKeyValueAttribute(
                    context.resources.getString(R.string.mobility_itempage_chassis_number),
                    it
                )
            )
        }

        ad.wheelbase?.toInt()?.also {
            list.add(
                ObjectKeyValueAttribute(
                    context.resources.getString(R.string.mobility_itempage_wheelbase),
                    it.formatDistance()
                )
            )
        }

        // A null result tells the use case to leave this cell out of the map.
        if (list.isEmpty()) return null

        // One card in the left column holding a single key-value content; toList() hands over a
        // read-only copy of the collected rows.
        return Cell(
            name = cellName,
            layout = "card",
            preferredColumn = "left",
            false,
            content = arrayListOf(
                CellContent.KeyValueData(
                    cellName,
                    ObjectKeyValueData(
                        name = "truck-attributes",
                        attributes = list.toList()
                    )
                )
            )
        )
    }
}
