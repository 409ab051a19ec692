/*
 * Builds a left-column card that lists the leasing contract terms for a car ad. map asks the
 * private extension on LeasingDetails for its rows and produces no cell when the ad has no leasing
 * details or none of their fields are set. The extension adds one labelled row for each present
 * field, always in the same order, so that order is the display order. Mileage and fee values are
 * formatted with shared kilometer and currency helpers, and the other values appear as plain text
 * or whole numbers.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.oblera.nmp.mobility.itempage.ObjectKeyValueAttribute
import com.oblera.nmp.mobility.itempage.ObjectKeyValueData
import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.models.CarMobilityAd
import com.oblera.nmp.mobility.itempage.models.LeasingDetails
import com.oblera.nmp.mobility.itempage.results.content.Cell
import com.oblera.nmp.mobility.itempage.results.content.CellContent
import no.fenrivex.formatting.formatKilometersLarge
import no.fenrivex.formatting.currency.formatBrandCurrency

@StabilityInferred(parameters = 0)
class LeasingContractMapper(val context: Context) {
    /**
     * Used as the id of the key/value data, while the content entry itself is keyed
     * "key-value-data".
     */
    val cellName = "car-leasing-contract-attributes"

    fun map(ad: CarMobilityAd): Cell? {
        // The safe call gives null when leasingDetails is missing, so isNullOrEmpty treats a
        // missing contract and an empty one alike.
        val attributes = ad.leasingDetails?.mapLeasingAttributes()
        if (attributes.isNullOrEmpty()) {
            return null
        }

        return Cell(
            name = cellName,
            layout = "card",
            preferredColumn = "left",
            fullWidth = false,
            content = arrayListOf(
                CellContent.KeyValueData(
                    "key-value-data",
                    ObjectKeyValueData(cellName, attributes)
                )
            )
        )
    }

    /**
     * Each nullable field is checked on its own and adds at most one row, so the result holds
     * between zero and five rows.
     */
    private fun LeasingDetails.mapLeasingAttributes(): List<ObjectKeyValueAttribute> {
        return buildList {
            // Mileage is truncated with toInt and then formatted as a large kilometer figure by
            // the formatting library.
            mileageRemaining?.let {
                add(
                    ObjectKeyValueAttribute(
                        title = context.getString(R.string.mileage_remaining_title),
                        value = it.toInt().formatKilometersLarge()
                    )
                )
            }
            // Remaining months appear as a plain whole number.
            remainingMonths?.let {
                add(
                    ObjectKeyValueAttribute(
                        title = context.getString(R.string.remaining_months_title),
                        value = it.toInt().toString()
                    )
                )
            }
            // The renter-change fee is truncated to an Int and then formatted as currency by the
            // formatting library.
            changeRenterFee?.let {
                add(
                    ObjectKeyValueAttribute(
                        title = context.getString(R.string.change_debtor_fee_title),
                        value = it.toInt().formatBrandCurrency()
                    )
                )
            }
            // Company and return location are strings and are shown exactly as given.
            company?.let {
                add(
                    ObjectKeyValueAttribute(
                        title = context.getString(R.string.company_title),
                        value = it
                    )
                )
            }
            returnLocation?.let {
                add(
                    ObjectKeyValueAttribute(
                        title = context.getString(R.string.return_location_title),
                        value = it
                    )
                )
            }
        }
    }
}
