/*
 * Collects the ad's details into a list of titled key/value rows and wraps them in one card whose
 * data is named "mc-attributes". If no detail is present it returns null instead of an empty card.
 * Rows come in a fixed order: detailed price parts, engine power, volume and fuel, condition,
 * make, model, year, weight, mileage, owners, registration and chassis numbers, vehicle type,
 * colour and warranty. Each row is added only when its source value is non-null. Titles and unit
 * formats come from localized resources of the stored application context.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

import android.content.Context
import com.oblera.nmp.mobility.itempage.ObjectKeyValueAttribute
import com.oblera.nmp.mobility.itempage.ObjectKeyValueData
import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.models.McMobilityAd
import com.oblera.nmp.mobility.itempage.results.content.Cell
import com.oblera.nmp.mobility.itempage.results.content.CellContent
import no.fenrivex.formatting.NumberUtils
import no.fenrivex.formatting.currency.formatBrandCurrency

class McSpecificationsMapper(private val appContext: Context) {

    val cellName = "attributes"

    fun map(ad: McMobilityAd): Cell? {
        // Price rows appear only when the price is the detailed variant, so any other price type
        // adds nothing here.
        with(appContext.resources) {
            // details and attributes
            val items = arrayListOf<ObjectKeyValueAttribute>()
            (ad.price as? Price.PriceDetailed)?.let {
                // Both amounts are converted to Int before brand currency formatting, so only
                // whole units are shown.
                it.registrationPrice?.toInt()?.let {
                    items += ObjectKeyValueAttribute(
                        title = getString(R.string.mobility_itempage_registration_transfer_price),
                        value = it.formatBrandCurrency()
                    )
                }
                it.net?.toInt()?.let {
                    items += ObjectKeyValueAttribute(
                        title = getString(R.string.mobility_itempage_price_excluding_registration_transfer),
                        value = it.formatBrandCurrency()
                    )
                }
            }
            // Power and volume go into their unit format resources as text, in the same way the
            // icon grid formats them.
            ad.engine?.let {
                it.effect?.toString()?.let { power ->
                    items += ObjectKeyValueAttribute(
                        title = getString(R.string.mobility_itempage_power),
                        value = getString(R.string.mobility_itempage_horsepower, power)
                    )
                }
                it.volume?.toString()?.let { volume ->
                    items += ObjectKeyValueAttribute(
                        title = getString(R.string.mobility_itempage_cylinder_volume),
                        value = getString(R.string.mobility_itempage_ccm, volume)
                    )
                }
                // Fuel, condition and make show their value field, while model and colour are used
                // directly.
                it.fuel?.value?.let { fuel ->
                    items += ObjectKeyValueAttribute(
                        title = getString(R.string.mobility_itempage_fueltype),
                        value = fuel
                    )
                }
            }
            ad.condition?.value?.let { itemCondition ->
                items += ObjectKeyValueAttribute(
                    title = getString(R.string.mobility_itempage_condition),
                    value = itemCondition
                )
            }
            ad.make?.value?.let { make ->
                items += ObjectKeyValueAttribute(
                    title = getString(R.string.mobility_itempage_make),
                    value = make
                )
            }
            ad.model?.let { model ->
                items += ObjectKeyValueAttribute(
                    title = getString(R.string.mobility_itempage_model),
                    value = model
                )
            }
            // These also and apply blocks run only for non-null values, and the result of each
            // chain is discarded.
            ad.year?.toString()?.also {
                items += ObjectKeyValueAttribute(
                    title = getString(R.string.mobility_itempage_modelyear),
                    value = it
                )
            }
            ad.weight?.toString()?.also {
                items += ObjectKeyValueAttribute(
                    title = getString(R.string.mobility_itempage_weight),
                    value = getString(R.string.mobility_itempage_weight_format, it)
                )
            }
            // Mileage is widened to Long before the large-kilometre formatting.
            ad.mileage?.toLong()?.also {
                items += ObjectKeyValueAttribute(
                    title = getString(R.string.mobility_itempage_kilometer),
                    value = NumberUtils.formatKilometersLarge(it)
                )
            }
            ad.noOfOwners?.toString()?.apply {
                items += ObjectKeyValueAttribute(
                    title = getString(R.string.mobility_itempage_number_of_owners),
                    value = this
                )
            }
            ad.registrationNumber?.also {
                items += ObjectKeyValueAttribute(
                    title = getString(R.string.mobility_itempage_registration_number),
                    value = it
                )
            }
            ad.chassisNumber?.also {
                items += ObjectKeyValueAttribute(
                    title = getString(R.string.mobility_itempage_chassis_number),
                    value = it
                )
            }
            // The type's value is shown through toString, so a value that is not a string appears
            // in its default text form.
            ad.type?.also { vehicleType ->
                items += ObjectKeyValueAttribute(
                    title = getString(R.string.mobility_itempage_vehicle_type),
                    value = vehicleType.value.toString()
                )
            }
            ad.color?.also {
                items += ObjectKeyValueAttribute(
                    title = getString(R.string.mobility_itempage_color),
                    value = it
                )
            }
            // A warranty can add up to three rows, and the first two share the same warranty
            // title: one for its type and one for its duration.
            ad.warranty?.also { warranty ->
                warranty.getWarrantyType()?.also { warrantyType ->
                    items += ObjectKeyValueAttribute(
                        title = getString(R.string.mobility_itempage_warranty),
                        value = warrantyType
                    )
                }
                // The duration is both the plural quantity and the format argument. For 12, the
                // resource's form for 12 is chosen and filled with 12. For 1, the singular form is
                // used where the locale has one.
                warranty.duration?.toInt()?.also { value ->
                    items += ObjectKeyValueAttribute(
                        title = getString(R.string.mobility_itempage_warranty),
                        value = getQuantityString(
                            R.plurals.mobility_itempage_months_format, value, value
                        )
                    )
                }
                warranty.distance?.toInt()?.also { value ->
                    items += ObjectKeyValueAttribute(
                        title = getString(R.string.mobility_itempage_warranty_distance),
                        value = NumberUtils.formatKilometersLarge(value)
                    )
                }
            }

            // toList gives the data a separate read-only copy of the rows, so the ArrayList built
            // above is not shared with the cell.
            return if (items.isEmpty()) null
            else Cell(
                cellName,
                "card",
                "left",
                false,
                content = arrayListOf(
                    CellContent.KeyValueData(
                        name = cellName,
                        data = ObjectKeyValueData(
                            name = "mc-attributes",
                            attributes = items.toList()
                        )
                    )
                ),
            )
        }
    }
}
