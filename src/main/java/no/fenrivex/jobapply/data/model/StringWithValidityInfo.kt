package no.fenrivex.jobapply.data.model

/**
 * A field's text and the result of its last validation; null until it has been validated.
 */
data class StringWithValidityInfo(val content: String, val validityData: ValidityData?) {
    val isValid: Boolean
        get() = validityData?.isValid() == true
}
