package no.fenrivex.nam2data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Monthly shared cost; [includes] says what it covers.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RealestateSharedCost(
    @JsonProperty("amount") val amount: Int? = null,
    @JsonProperty("amountAfterDeductionFreePeriod") val amountAfterDeductionFreePeriod: Int? = null,
    @JsonProperty("includes") val includes: String? = null,
) : Serializable
