package no.fenrivex.nam2data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * The plot: its area, whether it is owned, and the leasehold terms when it is not.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RealestatePlot(
    @JsonProperty("area") val area: Int? = null,
    @JsonProperty("owned") val owned: Boolean? = null,
    @JsonProperty("leaseholdFee") val leaseholdFee: Int? = null,
    @JsonProperty("leaseholdPoint") val leaseholdPoint: Boolean? = null,
    @JsonProperty("leaseholdYear") val leaseholdYear: Int? = null,
) : Serializable
