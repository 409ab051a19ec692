/*
 * Builds the left-column specification card of a camping ad as a list of localized label and value
 * rows. Each optional field of the ad adds a row only when it is non-null, in the order the checks
 * appear below. Units come from string templates read through the app context's resources. The
 * engine group can add up to two rows and the weight group up to three. If no row results, the
 * mapper returns null, so the use case leaves the cell out.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

import android.content.Context
import com.oblera.nmp.mobility.itempage.ObjectKeyValueAttribute
import com.oblera.nmp.mobility.itempage.ObjectKeyValueData
import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.models.CampingMobilityAd
import com.oblera.nmp.mobility.itempage.results.content.Cell
import com.oblera.nmp.mobility.itempage.results.content.CellContent

class CampingSpecificationsMapper(
    private val appContext: Context,
) {
    /**
     * Used as the Cell name, as the KeyValueData id and as the key the use case stores this cell
     * under.
     */
    val cellName = "attributes"
    /**
     * Returns a Cell holding the collected rows, or null when the ad has none of the fields
     * checked below.
     */
    fun map(ad: CampingMobilityAd): Cell? {
        val resources = appContext.resources
        val attributes = mutableListOf<ObjectKeyValueAttribute>()

        // For make, and later wheel drive, segment, condition and bed, the row needs both the
        // wrapper object and its value to be non-null. Model, chassis type, location and first
        // registration are used directly.
        ad.make?.value?.let {
            attributes.add(
                ObjectKeyValueAttribute(
                    title = resources.getString(R.string.mobility_itempage_make),
                    value = it,
                )
            )
        }

        ad.model?.let {
            attributes.add(
                ObjectKeyValueAttribute(
                    title = resources.getString(R.string.mobility_itempage_model),
                    value = it,
                )
            )
        }

        // A non-null engine whose effect and volume are both null adds no row.
        ad.engine?.let {
            // Power is shown as a whole number through toInt() inside the horsepower template, so
            // an effect of 150.0 fills the template with 150.
            it.effect?.let { effect ->
                attributes.add(
                    ObjectKeyValueAttribute(
                        title = resources.getString(R.string.mobility_itempage_power),
                        value = resources.getString(
                            R.string.mobility_itempage_horsepower,
                            effect.toInt().toString()
                        )
                    )
                )
            }

            it.volume?.let { volume ->
                attributes.add(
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

        ad.wheelDrive?.value?.let {
            attributes.add(
                ObjectKeyValueAttribute(
                    title = resources.getString(R.string.mobility_itempage_wheel_drive),
                    value = it,
                )
            )
        }

        ad.chassisType?.let {
            attributes.add(
                ObjectKeyValueAttribute(
                    title = resources.getString(R.string.mobility_itempage_chassis_type),
                    value = it,
                )
            )
        }

        // Net, cargo and total weight each get their own kilogram row, shown as whole numbers
        // through toInt(). Any of the three may be missing independently of the others.
        ad.weight?.let {
            it.net?.let { net ->
                attributes.add(
                    ObjectKeyValueAttribute(
                        title = resources.getString(R.string.mobility_itempage_net_weight),
                        value = resources.getString(
                            R.string.mobility_itempage_kg,
                            net.toInt().toString()
                        )
                    )
                )
            }

            it.cargo?.let { cargo ->
                attributes.add(
                    ObjectKeyValueAttribute(
                        title = resources.getString(R.string.mobility_itempage_cargo_weight),
                        value = resources.getString(
                            R.string.mobility_itempage_kg,
                            cargo.toInt().toString()
                        )
                    )
                )
            }

            it.total?.let { total ->
                attributes.add(
                    ObjectKeyValueAttribute(
                        title = resources.getString(R.string.mobility_itempage_total_weight),
                        value = resources.getString(
                            R.string.mobility_itempage_kg,
                            total.toInt().toString()
                        )
                    )
                )
            }
        }

        // ad.length only decides whether this row appears. The number shown comes from
        // caravanLength or mobilehomeLength, chosen by isCaravan, and is formatted with the
        // centimeter template.
        ad.length?.let {
            attributes.add(
                ObjectKeyValueAttribute(
                    title = resources.getString(R.string.mobility_itempage_length_in_cm),
                    value = if (ad.isCaravan) {
                        resources.getString(
                            R.string.mobility_itempage_cm,
                            ad.caravanLength.toString()
                        )
                    } else {
                        resources.getString(
                            R.string.mobility_itempage_cm,
                            ad.mobilehomeLength.toString()
                        )
                    }
                )
            )
        }

        ad.segment?.value?.let {
            attributes.add(
                ObjectKeyValueAttribute(
                    title = resources.getString(R.string.mobility_itempage_segment),
                    value = it,
                )
            )
        }

        ad.condition?.value?.let {
            attributes.add(
                ObjectKeyValueAttribute(
                    title = resources.getString(R.string.mobility_itempage_condition),
                    value = it,
                )
            )
        }

        // Owner, seat and sleeper counts are shown as whole numbers through toInt(), with no unit
        // template.
        ad.noOfOwners?.let {
            attributes.add(
                ObjectKeyValueAttribute(
                    title = resources.getString(R.string.mobility_itempage_number_of_owners),
                    value = it.toInt().toString()
                )
            )
        }

        ad.firstRegistration?.let {
            attributes.add(
                ObjectKeyValueAttribute(
                    title = resources.getString(R.string.mobility_itempage_first_registration),
                    value = it,
                )
            )
        }

        ad.noOfSeats?.let {
            attributes.add(
                ObjectKeyValueAttribute(
                    title = resources.getString(R.string.mobility_itempage_number_of_seats),
                    value = it.toInt().toString()
                )
            )
        }

        ad.noOfSleepers?.let {
            attributes.add(
                ObjectKeyValueAttribute(
                    title = resources.getString(R.string.mobility_itempage_number_of_sleepers),
                    value = it.toInt().toString()
                )
            )
        }

        ad.bed?.value?.let {
            attributes.add(
                ObjectKeyValueAttribute(
                    title = resources.getString(R.string.mobility_itempage_bed),
                    value = it,
                )
            )
        }

        // Only the label depends on isCaravan. The value is the location text exactly as given.
        ad.locationText?.let {
            attributes.add(
                ObjectKeyValueAttribute(
                    title = resources.getString(
                        if (ad.isCaravan)
                            R.string.mobility_itempage_caravan_location
                        else
                            R.string.mobility_itempage_mobile_home_location
                    ),
                    value = it,
                )
            )
        }

        // For caravans the value is a localized yes or no from hasWarranty(). For other ads the
        // value is the warranty type text.
        ad.warranty?.let {
            // The row appears whenever warranty is non-null. For caravans the shown value comes
            // from hasWarranty() rather than from warranty itself.
            attributes.add(
                ObjectKeyValueAttribute(
                    title = resources.getString(R.string.mobility_itempage_warranty),
                    value = if (ad.isCaravan)
                        if (ad.hasWarranty())
                            resources.getString(R.string.yes)
                        else
                            resources.getString(R.string.no)
                    else
                        ad.warrantyType
                )
            )
        }

        // An ad with none of these fields gets no specification card at all.
        if (attributes.isEmpty()) {
            return null
        }

        // The card goes in the left column and is not full width. toList() gives
        // ObjectKeyValueData a read-only copy of the collected rows.
        return Cell(
            name = cellName,
            layout = "card",
            preferredColumn = "left",
            fullWidth = false,
            content = arrayListOf(
                CellContent.KeyValueData(
                    cellName,
                    data = ObjectKeyValueData(
                        "camping-attributes",
                        attributes = attributes.toList()
                    )
                )
            ),
        )
    }
}
