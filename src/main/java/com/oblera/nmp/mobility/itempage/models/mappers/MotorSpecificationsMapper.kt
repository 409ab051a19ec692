/*
 * Builds the specifications card for a car ad's item page. map reads optional fields from a
 * CarMobilityAd and turns each one that is present into a row with a localized title and a
 * formatted value. It then wraps all rows in a single key-value Cell. Rows are appended in a fixed
 * order, so the order of the blocks below is the order shown on screen. Most rows are skipped when
 * their source field is null, while make, model, fuel type and transmission are always added.
 * Labels, plurals and unit formats come from the resources of the context given at construction.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

import android.content.Context

import com.oblera.nmp.mobility.itempage.ObjectKeyValueAttribute
import com.oblera.nmp.mobility.itempage.ObjectKeyValueData
import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.models.CarMobilityAd
import com.oblera.nmp.mobility.itempage.results.content.Cell
import com.oblera.nmp.mobility.itempage.results.content.CellContent

import no.fenrivex.android.Flavor
import no.fenrivex.androidutils.ui.DateUtils
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.formatting.formatDistance
import no.fenrivex.formatting.formatKilometersLarge

/**
 * Keeps the context only to resolve string and plural resources inside map; the row list is local
 * to each call, so no row state carries over from one ad to the next.
 */
class MotorSpecificationsMapper(private val appContext: Context) {
    /**
     * Used twice in the result: as the Cell's name and as the name of its single KeyValueData
     * content entry.
     */
    val cellName = "attributes"

    /**
     * Collects rows into a local list in a fixed sequence of null-checked blocks, then either
     * returns null for an empty list or wraps the list in one Cell.
     */
    fun map(ad: CarMobilityAd): Cell? {
        val resources = appContext.resources

        // Insertion order is kept all the way into the Cell, so moving a block below changes where
        // its row appears.
        val objectKeyValueAttributes = mutableListOf<ObjectKeyValueAttribute>()

        (ad.price as? Price.PriceDetailed)?.run {
            // Detailed price rows are only shown in the FINN flavor
            if (Flavor.isFinn()) {
                // Registration price and main price are checked independently, so a detailed price
                // may give zero, one or two rows. Both amounts are converted to Int before
                // currency formatting.
                this.registrationPrice?.let {
                    objectKeyValueAttributes.add(
                        ObjectKeyValueAttribute(
                            resources.getString(R.string.mobility_itempage_registration_transfer_price),
                            it.toInt().formatBrandCurrency()
                        )
                    )
                }
                this.main?.let {
                    objectKeyValueAttributes.add(
                        ObjectKeyValueAttribute(
                            resources.getString(R.string.mobility_itempage_price_excluding_registration_transfer),
                            it.toInt().formatBrandCurrency()
                        )
                    )
                }
            }
        }

        // Make comes from the parent node of modelAndMake and model from the node itself. Both
        // rows are added whether or not the ad carries that data.
        objectKeyValueAttributes.add(
            ObjectKeyValueAttribute(
                title = resources.getString(R.string.mobility_itempage_make),
                value = ad.modelAndMake?.parent?.value.toString()
            )
        )
        objectKeyValueAttributes.add(
            ObjectKeyValueAttribute(
                title = resources.getString(R.string.mobility_itempage_model),
                value = ad.modelAndMake?.value.toString()
            )
        )
        // toInt drops any fractional part before printing, so the year shows as a whole number.
        ad.year?.let {
            objectKeyValueAttributes.add(
                ObjectKeyValueAttribute(
                    title = resources.getString(R.string.mobility_itempage_modelyear),
                    value = it.toInt().toString()
                )
            )
        }
        // Fuel type is always shown; a missing engine or fuel falls back through orEmpty to an
        // empty value instead of dropping the row.
        objectKeyValueAttributes.add(
            ObjectKeyValueAttribute(
                title = resources.getString(R.string.mobility_itempage_fueltype),
                value = ad.engine?.fuel?.value.orEmpty()
            )
        )
        // Mileage is converted to Long and passed to formatDistance for its display text.
        ad.mileage?.let {
            objectKeyValueAttributes.add(
                ObjectKeyValueAttribute(
                    title = resources.getString(R.string.mobility_itempage_kilometer),
                    value = it.toLong().formatDistance()
                )
            )
        }
        // Like fuel type, transmission is always added, with the same orEmpty fallback.
        objectKeyValueAttributes.add(
            ObjectKeyValueAttribute(
                title = resources.getString(R.string.mobility_itempage_transmision),
                value = ad.transmission?.value.orEmpty()
            )
        )
        // Boot size is printed as a bare integer with no unit or format string.
        ad.bootSize?.let {
            objectKeyValueAttributes.add(
                ObjectKeyValueAttribute(
                    title = resources.getString(R.string.mobility_itempage_boot_size),
                    value = it.toInt().toString()
                )
            )
        }
        // The raw value goes to DateUtils.toDisplayDate, the same helper used for the inspection
        // dates at the end of map.
        ad.firstRegistration?.let {
            objectKeyValueAttributes.add(
                ObjectKeyValueAttribute(
                    title = resources.getString(R.string.mobility_itempage_first_registration),
                    value = DateUtils.toDisplayDate(it)
                )
            )
        }
        // Warranty can yield up to three rows, each checked on its own. The type row and the
        // duration row share the same warranty title, so both appear under that label when both
        // are present.
        ad.warranty?.let {
            it.getWarrantyType()?.let { warranty ->
                objectKeyValueAttributes.add(
                    ObjectKeyValueAttribute(
                        title = resources.getString(R.string.mobility_itempage_warranty),
                        value = warranty
                    )
                )
            }
            // The month count is passed both as the plural quantity, which picks the grammatical
            // form, and as the format argument. Under the locale's plural rules, 1 selects the
            // singular form, while 24 selects the plural form with 24 inserted.
            it.duration?.let { warrantyDuration ->
                objectKeyValueAttributes.add(
                    ObjectKeyValueAttribute(
                        title = resources.getString(R.string.mobility_itempage_warranty),
                        value = resources.getQuantityString(
                            com.oblera.nmp.mobility.itempage.R.plurals.mobility_itempage_months_format,
                            warrantyDuration.toInt(),
                            warrantyDuration.toInt()
                        )
                    )
                )
            }
            // Warranty distance goes through formatKilometersLarge, the same formatter used for
            // driving range.
            it.distance?.let { warrantyDistance ->
                objectKeyValueAttributes.add(
                    ObjectKeyValueAttribute(
                        title = resources.getString(R.string.mobility_itempage_warranty_distance),
                        value = warrantyDistance.toInt().formatKilometersLarge()
                    )
                )
            }
        }

        // Coded attributes such as color, wheel drive, body type, location, sales form and
        // registration class need both the object and its value. A present object with a null
        // value adds no row.
        ad.exteriorColor?.let {
            it.value?.let { value ->
                objectKeyValueAttributes.add(
                    ObjectKeyValueAttribute(
                        title = resources.getString(R.string.mobility_itempage_color),
                        value = value
                    )
                )
            }
        }
        // Exterior color description and interior color are plain strings and are shown unchanged.
        ad.exteriorColorDescription?.let {
            objectKeyValueAttributes.add(
                ObjectKeyValueAttribute(
                    title = resources.getString(R.string.mobility_itempage_exterior_color_description),
                    value = it
                )
            )
        }
        ad.interiorColor?.let {
            objectKeyValueAttributes.add(
                ObjectKeyValueAttribute(
                    title = resources.getString(R.string.mobility_itempage_interior_color),
                    value = it
                )
            )
        }
        ad.wheelDrive?.let {
            it.value?.let { value ->
                objectKeyValueAttributes.add(
                    ObjectKeyValueAttribute(
                        title = resources.getString(R.string.mobility_itempage_wheel_drive),
                        value = value
                    )
                )
            }
        }
        ad.wheelDriveSpec?.let {
            objectKeyValueAttributes.add(
                ObjectKeyValueAttribute(
                    title = resources.getString(R.string.mobility_itempage_wheel_drive_spec),
                    value = it
                )
            )
        }
        // Power and cylinder volume are separate optional rows under engine. The effect is turned
        // into text and inserted into the horsepower format string.
        ad.engine?.let {
            it.effect?.toString()?.let { effect ->
                objectKeyValueAttributes.add(
                    ObjectKeyValueAttribute(
                        title = resources.getString(R.string.mobility_itempage_power),
                        value = resources.getString(R.string.mobility_itempage_horsepower, effect)
                    )
                )
            }
            it.volume?.let { volume ->
                objectKeyValueAttributes.add(
                    ObjectKeyValueAttribute(
                        title = resources.getString(R.string.mobility_itempage_cylinder_volume),
                        value = resources.getString(
                            R.string.mobility_itempage_liters,
                            volume.toDouble().toString()
                        )
                    )
                )
            }
        }
        // Weight and max trailer weight share the weight format string, and the raw number's
        // toString is inserted without further formatting.
        ad.weight?.let { weight ->
            weight.toString().let {
                objectKeyValueAttributes.add(
                    ObjectKeyValueAttribute(
                        title = resources.getString(R.string.mobility_itempage_weight),
                        value = resources.getString(
                            R.string.mobility_itempage_weight_format,
                            it
                        )
                    )
                )
            }
        }
        // CO2 emissions are inserted as the number's toString into their own unit format string.
        ad.co2Emissions?.let { co2 ->
            co2.toString().let {
                objectKeyValueAttributes.add(
                    ObjectKeyValueAttribute(
                        title = resources.getString(R.string.mobility_itempage_co_2_emissions),
                        value = resources.getString(
                            R.string.mobility_itempage_co_2_emissions_format,
                            it
                        )
                    )
                )
            }
        }
        // Seat, door and owner counts are shown as the bare toString of the number, with no unit
        // or format string.
        ad.noOfSeats?.let { noOfSeats ->
            noOfSeats.toString().let {
                objectKeyValueAttributes.add(
                    ObjectKeyValueAttribute(
                        title = resources.getString(R.string.mobility_itempage_number_of_seats),
                        value = it
                    )
                )
            }
        }
        ad.bodyType?.let {
            it.value?.let { value ->
                objectKeyValueAttributes.add(
                    ObjectKeyValueAttribute(
                        title = resources.getString(R.string.mobility_itempage_body_type),
                        value = value
                    )
                )
            }
        }
        ad.noOfDoors?.let { noOfDoors ->
            noOfDoors.toString().let {
                objectKeyValueAttributes.add(
                    ObjectKeyValueAttribute(
                        title = resources.getString(R.string.mobility_itempage_number_of_doors),
                        value = it
                    )
                )
            }
        }
        ad.noOfOwners?.let { noOfOwners ->
            noOfOwners.toString().let {
                objectKeyValueAttributes.add(
                    ObjectKeyValueAttribute(
                        title = resources.getString(R.string.mobility_itempage_number_of_owners),
                        value = it
                    )
                )
            }
        }
        ad.carLocation?.let {
            it.value?.let { value ->
                objectKeyValueAttributes.add(
                    ObjectKeyValueAttribute(
                        title = resources.getString(R.string.mobility_itempage_car_location),
                        value = value
                    )
                )
            }
        }
        ad.salesForm?.let {
            it.value?.let { value ->
                objectKeyValueAttributes.add(
                    ObjectKeyValueAttribute(
                        title = resources.getString(R.string.mobility_itempage_sale_type),
                        value = value
                    )
                )
            }
        }
        ad.registrationClass?.let {
            it.value?.let { value ->
                objectKeyValueAttributes.add(
                    ObjectKeyValueAttribute(
                        title = resources.getString(R.string.mobility_itempage_registration_class),
                        value = value
                    )
                )
            }
        }
        ad.registrationNumber?.let {
            objectKeyValueAttributes.add(
                ObjectKeyValueAttribute(
                    title = resources.getString(R.string.mobility_itempage_registration_number),
                    value = ad.registrationNumber
                )
            )
        }
        ad.chassisNumber?.let {
            objectKeyValueAttributes.add(
                ObjectKeyValueAttribute(
                    title = resources.getString(R.string.mobility_itempage_chassis_number),
                    value = it
                )
            )
        }
        // Driving range is converted to Int, dropping any fraction, before formatKilometersLarge.
        ad.drivingRange?.let {
            objectKeyValueAttributes.add(
                ObjectKeyValueAttribute(
                    title = resources.getString(R.string.mobility_itempage_driving_range),
                    value = it.toInt().formatKilometersLarge()
                )
            )
        }
        // Battery capacity text is inserted into its own unit format string.
        ad.batteryCapacity?.let { batteryCapacity ->
            batteryCapacity.toString().let {
                objectKeyValueAttributes.add(
                    ObjectKeyValueAttribute(
                        title = resources.getString(R.string.mobility_itempage_battery_capacity),
                        value = resources.getString(
                            R.string.mobility_itempage_battery_capacity_format,
                            it
                        )
                    )
                )
            }
        }
        ad.maxTrailerWeight?.let { maxTrailerWeight ->
            maxTrailerWeight.toString().let {
                objectKeyValueAttributes.add(
                    ObjectKeyValueAttribute(
                        title = resources.getString(R.string.mobility_itempage_max_trailer_weight),
                        value = resources.getString(
                            R.string.mobility_itempage_weight_format,
                            it
                        )
                    )
                )
            }
        }
        // Only a true service history adds a row, with a fixed value string; false and null both
        // leave it out.
        ad.serviceHistory?.let {
            if (it) {
                objectKeyValueAttributes.add(
                    ObjectKeyValueAttribute(
                        title = resources.getString(R.string.mobility_itempage_service_history),
                        value = resources.getString(R.string.mobility_itempage_service_history_value)
                    )
                )
            }
        }

        // Last and next inspection are independent rows, so an EU check with only one date shows
        // just that date.
        ad.euCheck?.let {
            it.last?.let { last ->
                objectKeyValueAttributes.add(
                    ObjectKeyValueAttribute(
                        title = resources.getString(R.string.mobility_itempage_last_inspection),
                        value = DateUtils.toDisplayDate(last)
                    )
                )
            }
            it.next?.let { next ->
                objectKeyValueAttributes.add(
                    ObjectKeyValueAttribute(
                        title = resources.getString(R.string.mobility_itempage_next_inspection),
                        value = DateUtils.toDisplayDate(next)
                    )
                )
            }
        }

        // An empty list gives null instead of a card with no rows.
        return if (objectKeyValueAttributes.isEmpty()) {
            null
        } else {
            // The card holds a single KeyValueData entry. toList passes a new list, so later
            // changes to the local list would not reach the Cell.
            Cell(
                cellName,
                "card",
                "left",
                false,
                content = arrayListOf(
                    CellContent.KeyValueData(
                        cellName,
                        ObjectKeyValueData("car-attributes", objectKeyValueAttributes.toList())
                    )
                )
            )
        }
    }
}
