/*
 * Builds the self-declaration card for a car ad: up to four yes/no questions about known damages,
 * repairs, engine tuning and liabilities, each with the seller's explanation. Each present flag
 * becomes a SelfDeclarationItem through the shared yes/no helper, and the list is wrapped in one
 * left-column Cell, or null when no flag is set.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

import android.content.Context

import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.models.CarMobilityAd
import com.oblera.nmp.mobility.itempage.models.Damages
import com.oblera.nmp.mobility.itempage.models.Engine
import com.oblera.nmp.mobility.itempage.models.Repairs
import com.oblera.nmp.mobility.itempage.models.motor.SelfDeclarationData
import com.oblera.nmp.mobility.itempage.models.motor.SelfDeclarationItem
import com.oblera.nmp.mobility.itempage.results.content.Cell
import com.oblera.nmp.mobility.itempage.results.content.CellContent

class CarSelfDeclarationMapper(
    private val appContext: Context,
) {
    /**
     * Used as both the cell name and the name of the content inside it.
     */
    val cellName = "self-declaration"

    fun map(
        ad: CarMobilityAd,
    ): Cell? {
        // Safe cast: a price that is not the detailed variant yields null, which skips the
        // liabilities question entirely.
        val price = ad.price as? Price.PriceDetailed
        val damagesData = mutableListOf<SelfDeclarationItem>()
        // Only a non-null flag adds a question: false still adds an item answered with the
        // localized no, while an absent flag adds nothing. A missing explanation becomes an empty
        // string, and items keep the order of these four blocks.
        ad.damages?.hasKnownDamages?.let { condition ->
            val title = appContext.resources.getString(R.string.damages_title)
            val status = getPositiveOrNegativeString(
                condition,
                appContext
            )

            val comment = ad.damages?.damageDetails ?: ""
            damagesData += SelfDeclarationItem(
                id = "has_known_damages",
                question = title,
                answer = status,
                explanation = comment,
            )
        }
        ad.repairs?.hasUndergoneRepairs?.let { condition ->

            val title = appContext.resources.getString(R.string.repairs_title)
            val status = getPositiveOrNegativeString(
                condition,
                appContext
            )
            val comment = ad.repairs?.repairsDetails ?: ""
            damagesData += SelfDeclarationItem(
                id = "has_undergone_repairs",
                question = title,
                answer = status,
                explanation = comment,
            )
        }

        // The tuning question is stored under the id trimmed, with the engine adjustments as its
        // explanation.
        ad.engine?.tuned?.let { condition ->
            val title = appContext.resources.getString(R.string.tuned_title)
            val status = getPositiveOrNegativeString(
                condition,
                appContext
            )
            val comment = ad.engine?.adjustments ?: ""
            damagesData += SelfDeclarationItem(
                id = "trimmed",
                question = title,
                answer = status,
                explanation = comment,
            )
        }

        // price is non-null inside this block, so liabilitiesDetails needs no extra null check.
        price?.hasLiabilities?.let { condition ->
            val title = appContext.resources.getString(R.string.liabilities_title)
            val status = getPositiveOrNegativeString(
                condition,
                appContext
            )
            val comment = price.liabilitiesDetails ?: ""
            damagesData += SelfDeclarationItem(
                id = "has_liabilities",
                question = title,
                answer = status,
                explanation = comment,
            )
        }

        // Example: an ad whose only flag is hasKnownDamages = false still gives one item and a
        // card, but an ad with none of the four flags gives null.
        if (damagesData.isEmpty()) return null

        val content = CellContent.SelfDeclaration(
            cellName, SelfDeclarationData("", damagesData)
        )

        return Cell(
            name = cellName,
            layout = "card",
            preferredColumn = "left",
            false,
            content = arrayListOf(content)
        )
    }

    /**
     * Maps true to the yes string and both false and null to no.
     */
    private fun getPositiveOrNegativeString(condition: Boolean?, appContext: Context) =
        if (condition == true) appContext.resources.getString(R.string.yes) else appContext.resources.getString(
            R.string.no
        )

}
