/*
 * Kinds of payment option, matched in JSON by constant name.
 */
package no.fenrivex.adinput.payment.model

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue

enum class PaymentType{
    FREE,
    CREDITCARD,
    SMS,
    VIPPS,
    /**
     * Fallback for unknown names, only when the mapper enables it.
     */
    @JsonEnumDefaultValue
    UNKNOWN
}
