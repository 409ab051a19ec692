/*
 * Holds an optional PIN verification URI and PIN format, read from hyphenated JSON keys.
 */
package no.fenrivex.objectpage.results

import com.fasterxml.jackson.annotation.JsonProperty

class GetValidationPinResult {
    @JsonProperty("pin-verification-uri")
    var verificationUrl: String? = null

    @JsonProperty("pin-format")
    var pinFormat: String? = null
}
