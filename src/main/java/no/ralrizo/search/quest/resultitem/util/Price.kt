package no.ralrizo.search.quest.resultitem.util

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.databind.PropertyNamingStrategies
import com.fasterxml.jackson.databind.annotation.JsonNaming

/**
 * An amount (in currencyCode when given); 0 when the ad gives no price. Keys are snake_case.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonNaming(value = PropertyNamingStrategies.SnakeCaseStrategy::class)
data class Price(val amount: Int = 0, val currencyCode: String? = null, val priceUnit: String? = null)
