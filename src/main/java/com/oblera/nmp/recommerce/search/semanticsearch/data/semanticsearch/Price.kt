/*
 * Price holder; a null amount makes the converter fall back to tradeType.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch

import com.fasterxml.jackson.annotation.JsonProperty

data class Price(
    @JsonProperty("amount") val amount: Int? = null,
)
