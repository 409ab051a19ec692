/*
 * Builds the left-column "attributes" card for a truck ad by turning each present field of the ad
 * into a localized title/value pair. Fields are checked in a fixed order, and that order is the
 * order the rows appear in. A field that is null, or whose nested part is null, is skipped without
 * a row. Values are rendered with toString, a distance formatter or a formatted string resource,
 * and booleans become the localized yes/no strings. When no field is present the mapper returns
 * null rather than an empty card.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

import android.annotation.SuppressLint
import android.content.Context

import com.oblera.nmp.mobility.itempage.ObjectKeyValueAttribute
import com.oblera.nmp.mobility.itempage.ObjectKeyValueData
import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.models.TruckMobilityAd
import com.oblera.nmp.mobility.itempage.results.content.Cell
import com.oblera.nmp.mobility.itempage.results.content.CellContent

import no.fenrivex.formatting.NumberUtils

/**
 * Holds the Context only to read string resources at the time map is called.
 */
class TruckSpecificationsMapper(private val appContext: Context) {
	/**
	 * Used both as the cell's name and as the name of the single content entry inside it.
	 */
	val cellName = "attributes"

	/**
	 * Silences lint's format-argument check for the getString calls below that pass arguments. The
	 * method returns the card, or null when the ad has none of the listed fields.
	 */
	@SuppressLint("StringFormatMatches")
	fun map(ad: TruckMobilityAd): Cell? {
		val resources = appContext.resources
		// Rows are appended in the order of the checks below, which is the order they appear in
		// the card.
		val list = mutableListOf<ObjectKeyValueAttribute>()

		// Only the nested value is shown, so a make whose value is null adds no row.
		ad.make?.value?.let {
			list.add(
				ObjectKeyValueAttribute(
					title = resources.getString(R.string.mobility_itempage_make),
					value = it.toString()
				)
			)
		}
		ad.model?.let {
			list.add(
				ObjectKeyValueAttribute(
					title = resources.getString(R.string.mobility_itempage_model),
					value = it.toString()
				)
			)
		}

		ad.year?.let {
			list.add(
				ObjectKeyValueAttribute(
					title = resources.getString(R.string.mobility_itempage_modelyear),
					value = it.toString()
				)
			)
		}
		// Mileage goes through the shared distance formatter instead of plain toString.
		ad.mileage?.let {
			list.add(
				ObjectKeyValueAttribute(
					title = resources.getString(R.string.mobility_itempage_kilometer),
					value = NumberUtils.formatDistance(it)
				)
			)
		}
		ad.transmission?.let {
			list.add(
				ObjectKeyValueAttribute(
					title = resources.getString(R.string.mobility_itempage_transmision),
					value = it.toString()
				)
			)
		}
		// Height and length each need both interiorSize and that dimension to be non-null, and
		// both use the same centimetre format string.
		ad.interiorSize?.height?.let {
			list.add(
				ObjectKeyValueAttribute(
					title = resources.getString(R.string.mobility_itempage_height),
					value = resources.getString(R.string.mobility_itempage_cm, it)
				)
			)
		}
		ad.interiorSize?.length?.let {
			list.add(
				ObjectKeyValueAttribute(
					title = resources.getString(R.string.mobility_itempage_length),
					value = resources.getString(R.string.mobility_itempage_cm, it)
				)
			)
		}
		// A false tail lift still shows a "no" row; only a null value leaves the row out.
		ad.tailLift?.let {
			list.add(
				ObjectKeyValueAttribute(
					title = resources.getString(R.string.mobility_itempage_rear_lift),
					value = if (it) resources.getString(R.string.yes) else resources.getString(
						R.string.no
					)
				)
			)
		}
		ad.bootSize?.let {
			list.add(
				ObjectKeyValueAttribute(
					title = resources.getString(R.string.mobility_itempage_boot_size),
					value = it.toString()
				)
			)
		}
		// Power is turned into a string before it is placed into the horsepower format.
		ad.engine?.effect?.let {
			list.add(
				ObjectKeyValueAttribute(
					title = resources.getString(R.string.mobility_itempage_power),
					value = resources.getString(
						R.string.mobility_itempage_horsepower,
						it.toString()
					)
				)
			)
		}
		// Volume is converted to Double first, so a whole value such as 5 is shown as "5.0".
		ad.engine?.volume?.let {
			list.add(
				ObjectKeyValueAttribute(
					title = resources.getString(R.string.mobility_itempage_cylinder_volume),
					value = resources.getString(
						R.string.mobility_itempage_liters,
						it.toDouble().toString()
					)
				)
			)
		}
		// Total and cargo weight share one format string and are checked separately, so either one
		// can appear alone.
		ad.weight?.total?.let {
			list.add(
				ObjectKeyValueAttribute(
					title = resources.getString(R.string.mobility_itempage_weight),
					value = resources.getString(R.string.mobility_itempage_weight_format, it)
				)
			)
		}
		ad.weight?.cargo?.let {
			list.add(
				ObjectKeyValueAttribute(
					title = resources.getString(R.string.mobility_itempage_cargo_weight),
					value = resources.getString(R.string.mobility_itempage_weight_format, it)
				)
			)
		}
		// These fields already hold display text, so their value is used as is.
		ad.segment?.value?.let {
			list.add(
				ObjectKeyValueAttribute(
					title = resources.getString(R.string.mobility_itempage_segment),
					value = it
				)
			)
		}
		ad.cabinType?.value?.let {
			list.add(
				ObjectKeyValueAttribute(
					title = resources.getString(R.string.mobility_itempage_cabin_type),
					value = it
				)
			)
		}
		ad.carLocation?.value?.let {
			list.add(
				ObjectKeyValueAttribute(
					title = resources.getString(R.string.mobility_itempage_car_location),
					value = it
				)
			)
		}
		ad.registrationNumber?.let {
			list.add(
				ObjectKeyValueAttribute(
					title = resources.getString(R.string.mobility_itempage_registration_number),
					value = it
				)
			)
		}
		ad.axleType?.value?.let {
			list.add(
				ObjectKeyValueAttribute(
					title = resources.getString(R.string.mobility_itempage_axl_type),
					value = it
				)
			)
		}
		ad.noOfSeats?.let {
			list.add(
				ObjectKeyValueAttribute(
					title = resources.getString(R.string.mobility_itempage_number_of_seats),
					value = it.toString()
				)
			)
		}
		ad.extraBrake?.let {
			list.add(
				ObjectKeyValueAttribute(
					title = resources.getString(R.string.mobility_itempage_extra_break),
					value = it
				)
			)
		}
		ad.box?.boxType?.value?.let {
			list.add(
				ObjectKeyValueAttribute(
					title = resources.getString(R.string.mobility_itempage_box_type),
					value = it
				)
			)
		}
		// As with the tail lift, false shows "no" and null adds no row.
		ad.euApproved?.let {
			list.add(
				ObjectKeyValueAttribute(
					title = resources.getString(R.string.mobility_itempage_eu_approved),
					value = if (it) resources.getString(R.string.yes) else resources.getString(
						R.string.no
					)
				)
			)
		}
		ad.chassisNumber?.let {
			list.add(
				ObjectKeyValueAttribute(
					title = resources.getString(R.string.mobility_itempage_chassis_number),
					value = it
				)
			)
		}

		// An empty list yields no card. Otherwise the card holds exactly one key-value entry
		// carrying a read-only copy of the rows.
		return if (list.isEmpty()) null else {
			Cell(
				name = cellName,
				layout = "card",
				preferredColumn = "left",
				fullWidth = false,
				content = arrayListOf(
					CellContent.KeyValueData(
						cellName,
						ObjectKeyValueData("truck-attributes", list.toList())
					)
				)
			)
		}
	}

}
