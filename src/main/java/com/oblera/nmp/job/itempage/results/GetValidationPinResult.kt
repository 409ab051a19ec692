/*
 * Mutable holder that Jackson fills from pin-format and pin-verification-uri; a property missing
 * from the JSON stays null.
 */
package com.oblera.nmp.job.itempage.results

import com.fasterxml.jackson.annotation.JsonProperty

class GetValidationPinResult {
    @JsonProperty("pin-format")
    var pinFormat: String? = null

    @JsonProperty("pin-verification-uri")
    var verificationUrl: String? = null
}
