/*
 * Builds the full-width price card for a car ad from a localized header, the formatted total price
 * and up to two finance links. map returns null only when the ad has no price. getFinanceLinks
 * pulls the loan and insurance links out of the optional finance data. mapFinanceLink then turns
 * each one into a Link button with its own identifier and button style.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

import android.content.Context
import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.link.Link
import no.fenrivex.objectpage.link.LinkButtonType
import com.oblera.nmp.mobility.itempage.models.CarMobilityAd
import com.oblera.nmp.mobility.itempage.models.motor.MotorPrice
import com.oblera.nmp.mobility.itempage.results.content.Cell
import com.oblera.nmp.mobility.itempage.results.content.CellContent
import no.fenrivex.finance.FinanceLinksData
import no.fenrivex.finance.LinkData
import no.fenrivex.formatting.currency.formatBrandCurrency

class MotorPriceMapper(private val context: Context) {
    val cellName = "motor-price"
    fun map(ad: CarMobilityAd, financeLinks: FinanceLinksData?): Cell? {
        ad.price ?: return null

        return Cell(
            name = cellName,
            layout = "card",
            fullWidth = true,
            content = arrayListOf(
                CellContent.MotorPrice(
                    cellName,
                    MotorPrice(
                        priceHeader = context.getString(R.string.mobility_itempage_motor_total_price),
                        totalPrice = (ad.price as? Price.PriceDetailed)?.total.formatBrandCurrency(),
                        links = getFinanceLinks(financeLinks)
                    )
                )
            )
        )
    }

    private fun getFinanceLinks(financeLinks: FinanceLinksData?): List<Link> {
        // Missing finance data removes only the buttons, not the price cell itself.
        if (financeLinks == null) return emptyList()
        // listOfNotNull drops absent links, so the result holds 0, 1 or 2 links, with the loan
        // link before the insurance link.
        return listOfNotNull(
            financeLinks.loanLink?.let { mapFinanceLink(it, "bfft_loan", LinkButtonType.VARIANT_FULL, true) },
            financeLinks.insuranceLink?.let { mapFinanceLink(it, "bfft_insurance", LinkButtonType.REGULAR, false) }
        )
    }

    /**
     * The loan link is called with showHeadings true and keeps description, heading and
     * subheading; the insurance link shows only its text. A null isExternal is treated as false.
     */
    private fun mapFinanceLink(
        link: LinkData?,
        identifier: String,
        buttonType: LinkButtonType,
        showHeadings: Boolean
    ): Link? = link?.let {
        Link(
            identifier = identifier,
            isExternal = it.isExternal ?: false,
            title = it.text,
            subtitle = if (showHeadings) it.description else null,
            heading = if (showHeadings) it.heading else null,
            subHeading = if (showHeadings) it.subHeading else null,
            buttonType = buttonType,
            uri = it.href
        )
    }
}
