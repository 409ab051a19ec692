/*
 * Jackson-mapped holder for an organisation's association memberships; unknown JSON fields are
 * ignored and a missing list becomes empty.
 */
package com.oblera.nmp.mobility.itempage.organisation

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class OrgDetails(
    @JsonProperty("associationMemberships")
    val memberships: List<Memberships> = emptyList(),
)
