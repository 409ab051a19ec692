/*
 * Reads a loosely typed map of valuation fields into typed properties. An entry is kept only if
 * its value has the expected type. The two price bounds are private and are exposed only through
 * hasValidEstimate and formattedEstimate.
 */
package no.fenrivex.adinput.ad.editor.widget.valuation

import no.fenrivex.formatting.currency.formatBrandCurrency

internal class VehicleValuation(values: Map<*, *>?) {
    private var minPrice: Int? = null
    private var maxPrice: Int? = null
    internal var heading: String? = null
    internal var estimateBasis: String? = null
    internal var disclaimer: String? = null
    internal var externalUrl: String? = null
    internal var externalUrlLabel: String? = null

    init {
        values?.run {
            // min and max must be Int. A Long, a Double or a numeric String is ignored and stays
            // null.
            minPrice = get("min") as? Int
            maxPrice = get("max") as? Int
            heading = get("heading") as? String
            estimateBasis = get("basis") as? String
            disclaimer = get("disclaimer") as? String
            externalUrl = get("url") as? String
            externalUrlLabel = get("url-label") as? String
        }
    }

    /**
     * Either bound alone is enough.
     */
    internal val hasValidEstimate: Boolean
        get() = minPrice != null || maxPrice != null

    /**
     * The first argument is min when present, otherwise max. With only max = 300000, the call is
     * formatBrandCurrency(300000, 300000). With only min, the second argument is null.
     */
    internal val formattedEstimate: String?
        get() = (minPrice ?: maxPrice)?.let { formatBrandCurrency(it, maxPrice) }
}
