package no.fenrivex.realestate.loancalculator

import android.net.Uri
import kotlin.math.ceil
import kotlin.math.log10
import kotlin.math.pow

/**
 * The calculator's arithmetic: slider step sizes, the nominal rate for a price and equity, and the
 * address of the bank's loan application.
 */
class LoanHelper {

    /**
     * A round step (1, 2 or 5 times a power of ten) that splits min..max into at most [steps]
     * steps; at least 1.
     */
    fun findStepSize(min: Number, max: Number, steps: Int): Int {
        val raw = (max.toDouble() - min.toDouble()) / steps
        if (raw <= 1.0) return 1
        val magnitude = 10.0.pow(ceil(log10(raw)) - 1)
        val step = listOf(1.0, 2.0, 5.0, 10.0).map { it * magnitude }.first { it >= raw }
        return step.toInt()
    }

    /**
     * The rate of the lowest level whose limit covers the borrowed share of the price. Null without
     * a positive price, with negative equity, or when no level covers the share.
     */
    fun nominalRateFromInterestLevels(price: Int, equity: Int, levels: List<InterestLevel>?): Number? {
        if (price <= 0 || equity < 0 || levels.isNullOrEmpty()) return null
        val loanToValue = (price - equity).coerceAtLeast(0) * 100.0 / price
        return levels
            .sortedBy { it.maxLoanToValue }
            .firstOrNull { loanToValue <= it.maxLoanToValue }
            ?.rate
    }

    fun getRedirectUrl(
        baseUrl: String,
        orgId: String?,
        bankId: String?,
        adId: Long,
        refnr: String?,
        price: Int,
        equity: Int,
        period: Int,
        privateSeller: Boolean?,
    ): String = Uri.parse(baseUrl).buildUpon()
        .appendEncodedPath("loan-calculator/apply")
        .apply {
            orgId?.let { appendQueryParameter("orgId", it) }
            bankId?.let { appendQueryParameter("bankId", it) }
            appendQueryParameter("adId", adId.toString())
            refnr?.let { appendQueryParameter("refnr", it) }
            appendQueryParameter("price", price.toString())
            appendQueryParameter("equity", equity.toString())
            appendQueryParameter("period", period.toString())
            privateSeller?.let { appendQueryParameter("privateSeller", it.toString()) }
        }
        .build()
        .toString()
}
