/*
 * Holds a company's basic profile, read by Jackson with each property bound to the JSON key of the
 * same name, and merges its two contact sources on request.
 */
package com.oblera.nmp.companyprofile

import com.fasterxml.jackson.annotation.JsonProperty

data class BasicProfile(
    @JsonProperty("homepageUrl") val homepageUrl: String? = null,
    @JsonProperty("logo") val logo: String? = null,
    @JsonProperty("resultLogo") val resultLogo: String = "",
    @JsonProperty("moreFromLink") val moreFromLink: String = "",
    @JsonProperty("orgId") val orgId: Long?,
    @JsonProperty("orgName") val orgName: String?,
    @JsonProperty("suppressMoreAdsFrom") val suppressMoreAdsFrom: Boolean?,
    @JsonProperty("contacts") val contacts: List<Contact> = emptyList(),
    @JsonProperty("contact") val contact: Contact? = null,
    @JsonProperty("address") val address: Address? = null,
    @JsonProperty("companyRegistrationNumber") val companyRegistrationNumber: String? = null,
    @JsonProperty("dsaAccepted") val dsaAccepted: Boolean? = null,
) {
    /**
     * Returns the contacts list when it is non-empty, otherwise wraps the single contact; for
     * example, an empty list with one contact gives a one-item list, and with no contact it gives
     * null.
     */
    val allContacts get() = contacts.ifEmpty {
        contact?.let {
            listOf(it)
        }
    }
}
