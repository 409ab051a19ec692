package no.fenrivex.jobapply.data.model

/**
 * Result of validating one field; errorMessage is shown only when it is not valid.
 */
data class ValidityData(private val valid: Boolean, val errorMessage: String = "") {
    fun isValid(): Boolean = valid
}
