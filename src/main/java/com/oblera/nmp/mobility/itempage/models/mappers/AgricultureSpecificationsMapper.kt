/*
 * Builds the key-value specifications card for an agriculture ad by collecting a localized
 * title/value row for each field that is present. The rows follow a fixed order: make, model,
 * power, cylinder volume, weight, hours used, front tyres, rear tyres, then category. Absent
 * fields are skipped rather than shown as not specified. When no row is collected, map returns
 * null and no card is produced. The rows are copied with toList() into ObjectKeyValueData.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

import android.content.Context

import com.oblera.nmp.mobility.itempage.ObjectKeyValueAttribute
import com.oblera.nmp.mobility.itempage.ObjectKeyValueData
import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.models.AgricultureMobilityAd
import com.oblera.nmp.mobility.itempage.results.content.Cell
import com.oblera.nmp.mobility.itempage.results.content.CellContent

class AgricultureSpecificationsMapper(private val appContext: Context) {

    val cellName: String = "attributes"

    fun map(ad: AgricultureMobilityAd): Cell? {
        val resources = appContext.resources
        val specificationList: ArrayList<ObjectKeyValueAttribute> = arrayListOf()

        // The make field only decides whether the row appears. The value shown comes from toolMake
        // when isTool is true, and from getMachineMake() otherwise.
        if (ad.make != null) {
            specificationList.add(
                ObjectKeyValueAttribute(
                    title = resources.getString(R.string.mobility_itempage_make),
                    value = if (ad.isTool) ad.toolMake else ad.getMachineMake(),
                ),
            )
        }

        ad.model?.let {
            specificationList.add(
                ObjectKeyValueAttribute(
                    title = resources.getString(R.string.mobility_itempage_model),
                    value = it,
                ),
            )
        }

        // Power and weight pass through toInt(), which drops any fraction, so an effect of 150.6
        // is formatted as 150 in the horsepower string.
        ad.engine?.effect?.let {
            specificationList.add(
                ObjectKeyValueAttribute(
                    title = resources.getString(R.string.mobility_itempage_power),
                    value = resources.getString(R.string.mobility_itempage_horsepower, it.toInt().toString()),
                ),
            )
        }

        ad.engine?.volume?.let {
            specificationList.add(
                ObjectKeyValueAttribute(
                    title = resources.getString(R.string.mobility_itempage_cylinder_volume),
                    value = resources.getString(R.string.mobility_itempage_liters, it.toDouble().toString()),
                ),
            )
        }

        ad.weight?.let {
            specificationList.add(
                ObjectKeyValueAttribute(
                    title = resources.getString(R.string.mobility_itempage_weight),
                    value = resources.getString(R.string.mobility_itempage_kg, it.toInt().toString()),
                ),
            )
        }

        // Hours used is shown as a bare number with no unit string, truncated by toInt().
        ad.hoursUsed?.let {
            specificationList.add(
                ObjectKeyValueAttribute(
                    title = resources.getString(R.string.mobility_itempage_hours_used),
                    value = it.toInt().toString(),
                ),
            )
        }

        ad.tyres?.front?.let {
            specificationList.add(
                ObjectKeyValueAttribute(
                    title = resources.getString(R.string.mobility_itempage_tires_front),
                    value = it,
                ),
            )
        }

        ad.tyres?.rear?.let {
            specificationList.add(
                ObjectKeyValueAttribute(
                    title = resources.getString(R.string.mobility_itempage_tires_rear),
                    value = it,
                ),
            )
        }

        // The category row is added only when adViewType is exactly agriculture-tools and the
        // category value is non-null.
        ad.category?.let {
            if (ad.adViewType == "agriculture-tools" && it.value != null) {
                specificationList.add(
                    ObjectKeyValueAttribute(
                        title = resources.getString(R.string.mobility_itempage_category),
                        value = it.value,
                    ),
                )
            }
        }

        // An empty list means no field was present; returning null lets the caller omit the
        // specifications cell entirely.
        if (specificationList.isEmpty()) return null

        return Cell(
            name = cellName,
            layout = "card",
            preferredColumn = "left",
            false,
            content = arrayListOf(
                CellContent.KeyValueData(
                    name = cellName,
                    data = ObjectKeyValueData(
                        name = "agriculture-attributes",
                        attributes = specificationList.toList(),
                    ),
                ),
            ),
        )
    }
}
