package com.oblera.nmp.foundation.adinput.payment.model

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue

/**
 * JSON uses constant names, and unrecognised ones can map to UNKNOWN.
 */
enum class PaymentType {
    FREE, CREDITCARD, VIPPS, VIPPS_DIRECT, MOBILEPAY, @JsonEnumDefaultValue UNKNOWN;

    companion object {
        /**
         * Reads a constant name in any case; null and unknown names give UNKNOWN.
         */
        fun parse(value: String?): PaymentType =
            entries.firstOrNull { it.name.equals(value, ignoreCase = true) } ?: UNKNOWN
    }
}
