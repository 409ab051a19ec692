/*
 * Jackson-mapped response holding a pin format and a verification URI, read from hyphenated JSON
 * keys; both default to null.
 */
package com.oblera.nmp.mobility.itempage.results

import com.fasterxml.jackson.annotation.JsonProperty

class GetValidationPinResult {
    @JsonProperty("pin-format")
    var pinFormat: String? = null

    @JsonProperty("pin-verification-uri")
    var verificationUrl: String? = null
}
