/*
 * Holds three URLs read from JSON for code verification: one to request a code, one to validate
 * it, and one for users who cannot validate.
 */
package no.fenrivex.adinput.payment.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class VerificationTarget(
    @field:JsonProperty("send-code-url")
    val requestCodeUrl: String,
    @field:JsonProperty("validate-code-url")
    val validateCodeUrl: String,
    @field:JsonProperty("cant-validate-url")
    val cantValidateUrl: String
) : Serializable
