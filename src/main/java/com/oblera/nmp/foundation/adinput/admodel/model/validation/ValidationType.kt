package com.oblera.nmp.foundation.adinput.admodel.model.validation

/**
 * This enum contains the verbs for the validation rules.
 */
@Suppress("enumNaming")
enum class ValidationType {
    MANDATORY,
    MIN_LENGTH,
    MAX_LENGTH,
    MIN_VALUE,
    MAX_VALUE,
    /**
     * Fallback for rule type names from the backend that match no other constant.
     */
    UNKNOWN
}
