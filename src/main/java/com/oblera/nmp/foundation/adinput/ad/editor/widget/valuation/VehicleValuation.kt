/*
 * Holds a price estimate and its texts, read from a key-value map. Each key is cast safely, so a
 * missing key or a value of the wrong type simply stays null. An estimate counts as valid when at
 * least one price is present.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.valuation

import no.fenrivex.formatting.currency.formatBrandCurrency

/**
 * Valuation estimate read from the dynamic values of a valuation widget.
 */

class VehicleValuation(values: Map<*, *>?) {
    private var minPrice: Int? = null
    private var maxPrice: Int? = null

    internal var heading: String? = null
    internal var estimateBasis: String? = null
    internal var disclaimer: String? = null
    internal var externalUrl: String? = null
    internal var externalUrlLabel: String? = null

    internal val hasValidEstimate: Boolean
        get() = minPrice != null || maxPrice != null

    internal val formattedEstimate: String?
        get() = (minPrice ?: maxPrice)?.run { formatBrandCurrency(this, maxPrice) }

    init {
        values?.run {
            minPrice = get("min") as? Int?
            maxPrice = get("max") as? Int?
            heading = get("heading") as? String?
            estimateBasis = get("basis") as? String?
            disclaimer = get("disclaimer") as? String?
            externalUrl = get("url") as? String?
            externalUrlLabel = get("url-label") as? String?
        }
    }
}
