/*
 * Holds a price span read from JSON, where either end and the currency may be missing.
 */
package no.ralrizo.search.quest.resultitem.util

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.databind.PropertyNamingStrategies
import com.fasterxml.jackson.databind.annotation.JsonNaming

/**
 * Keys are read as snake_case (amount_from, amount_to, currency_code), unknown keys are skipped,
 * and any absent key leaves its field null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonNaming(value = PropertyNamingStrategies.SnakeCaseStrategy::class)
data class PriceRange(val amountFrom: Int? = null, val amountTo: Int? = null, val currencyCode: String? = null)
